/*
 * Shows a short-video activity page: a banner, a title and a description, plus two tabs of
 * MicroVideoHallFragment that share the same actid. onCreateView inflates and builds the view
 * once. initView reads actid from the activity's intent, wires the tab indicator, the ViewPager
 * and the buttons, and only then does loadActivityInfo fetch the activity data. That order
 * matters, because the tab arguments and the request both use actid, and showActivityInfo writes
 * into views bound in initView. A failed load or a response with no data finishes the activity. A
 * result for the recording request is forwarded as a broadcast.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MicroVideoActivityBean;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.MagicIndicatorHelper;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.CommonNavigator;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerTitleView;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.NavigatorAdapter;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.indicators.LinePagerIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoActivityFragment extends BaseFragment {

    /**
     * Cached root view; once it exists, onCreateView neither rebuilds the views nor reloads the
     * data.
     */
    private View pageView;

    /**
     * Request code passed to startVideoRecordWithPermission and matched in onActivityResult.
     */
    private static final int REQUEST_LIVE_LOGIN = 17;
    /**
     * Result code that, together with REQUEST_LIVE_LOGIN, triggers the share broadcast.
     */
    private static final int RESULT_SHARE_OK = 18;

    /**
     * Drives the indicator's tab count and labels, so it must hold one entry per pager fragment.
     */
    private List<String> tabTitles;
    private ViewPager viewPager;

    private ImageView backButton;
    private ImageView backdropImage;
    private TextView startLiveButton;

    private TextView titleView;
    private TextView contentView;
    private TextView toolbarTitleView;

    private ImageView toolbarIcon;

    /**
     * Pairs pager fragments with titles by position; with two fragments, index 1 is titled by
     * titles[1].
     */
    class TopicPagerAdapter extends FragmentPagerAdapter {
        protected List<Fragment> fragments;
        protected String[] titles;

        public TopicPagerAdapter(FragmentManager fm) {
            // Starts with an empty fragment list and no titles.
            this(fm, null, null);
        }

        public void addFragment(Fragment f) {
            // The constructor never leaves fragments null, so this normally just appends.
            if (hasNoFragments())
                fragments = new ArrayList<>();
            fragments.add(f);
        }

        @Override
        public int getCount() {
            return hasNoFragments() ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return hasNoFragments() ? null : fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so titles needs at least as many entries as there
            // are fragments.
            return titles[position];
        }

        public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] strings) {
            super(fm);
            // A null list becomes an empty one; a list that is passed in is kept as is, not
            // copied.
            this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
            this.titles = strings;
        }

        public boolean hasNoFragments() {
            return fragments == null;
        }
    }

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles given to the pager adapter; the TabLayout reads them through getPageTitle.
     */
    String[] tabNames = {"热门", "最新"};
    private int type = 1;
    private int page = 1;
    /**
     * Default used when the activity intent has no extras; initView overwrites it before the tabs
     * or the request use it.
     */
    private int actid = 666;


    /**
     * Requests the activity details for actid. A response with code 200 and data fills the header.
     * A null response or another code only shows a toast, while missing data or a network failure
     * also finishes the activity.
     */
    private void loadActivityInfo() {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("actid", actid);

        httpClient.request("https://api.liveshow.example/dynamic/videoshort/getTopicAct", params, new BaseJsonHttpResponseHandler<MicroVideoActivityBean>() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoActivityBean response) {
                // A null response also covers JSON that parseResponse could not read.
                if (response == null || response.getCode() != 200) {
                    ToastUtils.show(NineShowApplication.appContext, "加载活动出错!请退出重试! ");
                    return;
                }
                if (null == response.getData()) {
                    // The toast uses the application context, so it still shows after the activity
                    // has finished.
                    if (null != getActivity()) getActivity().finish();
                    ToastUtils.show(NineShowApplication.appContext, "加载活动出错!请重试! ");

                    return;
                }
                showActivityInfo(response.getData());
            }

            @Override
            protected MicroVideoActivityBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MicroVideoActivityBean bean = null;
                try {
                    bean = gson.fromJson(rawJsonData, MicroVideoActivityBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoActivityBean errorResponse) {
                if (null != getActivity()) getActivity().finish();
                ToastUtils.show(NineShowApplication.appContext, "网络连接失败!请重试! ");
            }
        });
    }


    private void setupViewPager() {

        // A limit of 2 keeps both tab fragments alive when switching between them.
        viewPager.setOffscreenPageLimit(2);
        // Both tabs are the same fragment class and differ only by type, 1 for the first and 2 for
        // the second. Each gets the actid resolved in initView.
        Fragment fragment0 = new MicroVideoHallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("actid", actid);
        bundle.putInt("type", 1);
        fragment0.setArguments(bundle);

        Fragment fragment1 = new MicroVideoHallFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("actid", actid);
        bundle1.putInt("type", 2);
        fragment1.setArguments(bundle1);

        // Clearing first keeps the list at exactly two fragments if this runs again.
        fragments.clear();
        fragments.add(fragment0);
        fragments.add(fragment1);

        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        TopicPagerAdapter adapter = new TopicPagerAdapter(getChildFragmentManager(), fragments, tabNames);

        viewPager.setAdapter(adapter);
    }

    private void initView() {
        // actid is resolved first because setupViewPager and loadActivityInfo both read it.
        if (null != getActivity()) {
            Intent intent = getActivity().getIntent();
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // With extras present but no actid key, getInt returns 0 rather than keeping the
                // default.
                actid = bundle.getInt("actid");
            }
        }

        tabTitles = new ArrayList<>();
        tabTitles.add("热门");
        tabTitles.add("最新");

        viewPager = (ViewPager) pageView.findViewById(R.id.viewpager);

        MagicIndicator magicIndicator = (MagicIndicator) pageView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The navigator adapter's count and labels come from tabTitles, separately from the pager
        // adapter's tabNames.
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                // The padding values are in raw pixels, unlike the dip-converted line size below.
                simplePagerTitleView.setPadding(75, 0, 75, 0);
                simplePagerTitleView.setNormalColor(getActivity().getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(getActivity().getResources().getColor(R.color.public_selece_textcolor));
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click moves the pager, and the page listener below then moves the
                        // indicator, which keeps the two in step.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // The line size is converted from dp, so 50 dp becomes 100 px on a density-2.0
                // screen.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 50));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(getActivity().getResources().getColor(R.color.public_selece_textcolor));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An empty ColorDrawable whose intrinsic width is 10 dp, used only as spacing between
        // titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 10);
            }
        });

        // Animates the indicator to the selected tab over 300 ms with an overshoot.
        final MagicIndicatorHelper helper = new MagicIndicatorHelper(magicIndicator);
        helper.setInterpolator(new OvershootInterpolator(2.0f));
        helper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.selectTab(position);

            }
        });

        viewPager = (ViewPager) pageView.findViewById(R.id.viewpager);
        // Needs viewPager bound and actid resolved; both are done above.
        setupViewPager();

        TabLayout tabLayout = (TabLayout) pageView.findViewById(R.id.tabs);
        startLiveButton = (TextView) pageView.findViewById(R.id.tv_start_live);
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the login prompt. A signed-in user starts recording with
                // REQUEST_LIVE_LOGIN, so the result returns to onActivityResult.
                if (NineShowApplication.currentUser == null && getActivity() != null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_more));
                } else {
                    if (getActivity() != null) {
                        CommonUtils.startVideoRecordWithPermission(getActivity(), actid, REQUEST_LIVE_LOGIN, getActivity());
                    }
                }
            }
        });

        backButton = (ImageView) pageView.findViewById(R.id.anchor_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // These header views must be bound before loadActivityInfo's response arrives, which
        // onCreateView ensures by calling initView first.
        backdropImage = (ImageView) pageView.findViewById(R.id.main_backdrop);
        titleView = (TextView) pageView.findViewById(R.id.tv_title);
        contentView = (TextView) pageView.findViewById(R.id.tv_content);
        toolbarTitleView = (TextView) pageView.findViewById(R.id.toolbar_title);

        // The TabLayout takes its labels from the pager adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The view is built in the onCreateView override instead.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The in-live-room flag is cleared for every result, whatever the request code.
        AppPrefs.getInstance().setInLiveRoom(false);
        if (requestCode == REQUEST_LIVE_LOGIN
                && resultCode == RESULT_SHARE_OK) {
            // share_type defaults to -1 when absent, and only a present value is broadcast as
            // vd_up_ok.
            int share_type = data.getIntExtra("share_type", -1);
            if (share_type != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("share_type", share_type);
                BroadcastManager.getInstance().sendBroadcast("vd_up_ok", bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and starts loading; later calls return the same view with
        // no reload.
        if (pageView == null) {
            pageView = inflater.inflate(R.layout.fragment_micro_video_activity_layout, null, false);
            initView();
            loadActivityInfo();
        }
        return pageView;
    }

    private void showActivityInfo(MicroVideoActivityBean.DataBean data) {
        // Shows the anthor_moren placeholder in the backdrop until the banner loads.
        ImageLoader.loadImageWithTag(getActivity(), data.getBannerurl(), backdropImage, R.drawable.anthor_moren);
        titleView.setText(data.getActitle());
        // The title is set but hidden; the same text is shown in the toolbar title.
        titleView.setVisibility(View.GONE);
        contentView.setText(data.getDesc());
        toolbarTitleView.setText(data.getActitle());
    }
}
