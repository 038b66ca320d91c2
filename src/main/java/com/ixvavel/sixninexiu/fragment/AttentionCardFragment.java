/*
 * Shows two child pages in a swipeable pager: an AttentionFragment at index 0 and a
 * DynamicSquareFragment at index 1. Two title buttons and a tab strip select the same page, and
 * selectTab keeps the buttons, the underline views and the pager's current item in step. The
 * inflated root view is built once and cached in rootLayout, so the child fragments and listeners
 * are set up only on the first onCreateView. Double-tapping a tab, or receiving the double-click
 * broadcast, refreshes the current page. A one-time guide overlay is dismissed by tapping it,
 * which also notifies the main tab screen by broadcast.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountdownAnimUtil;
import com.ixvavel.sixninexiu.common.util.FaceInputHelper;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.ResizeLayout;


import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;

public class AttentionCardFragment extends BaseFragment implements View.OnClickListener {
    private ResizeLayout rootLayout;
    private ViewPager viewPager;
    private DiscoveryPagerTipsTabSrip tabStrip;
    /**
     * Position in this list is the page index used by the adapter, selectTab and refreshTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(2);
    private int selectedIndex = 0;
    private TextView squareButton;
    private TextView dynamicButton;
    private AttentionFragment squareFragment;
    private DynamicSquareFragment dynamicFragment;
    private View mySquareLine, guardDynamicLine;
    private View tipView;
    private View clickView;
    private PopupWindow popupWindow;
    private ImageView searchIcon;
    private Bundle extras = new Bundle();
    private RelativeLayout titleLayout;
    private Dynamic dynamic;
    private FaceInputHelper backKeyHandler;
    private RelativeLayout secondaryLayout;
    private Dialog dialog;
    private Uri imageUri;
    private DynamicCommentSimple dynamicComment;

    /**
     * The add order fixes the indices: the square page must be 0 and the dynamic page 1 to match
     * the button indices and the tag order. This is reached only once per cached root view.
     */
    private void initFragments() {
        this.squareFragment = new AttentionFragment();
        this.dynamicFragment = DynamicSquareFragment.newInstance(1);

        this.fragments.add(this.squareFragment);
        this.fragments.add(this.dynamicFragment);
    }

    /**
     * Arguments are an empty bundle; nothing reads them in this class.
     */
    public static AttentionCardFragment newInstance() {
        Bundle args = new Bundle();
        AttentionCardFragment fragment = new AttentionCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initClickView(View rootView) {
        rootView.findViewById(R.id.video_rootview);
        // The click view is the guide overlay; tapping it runs the R.id.click branch of onClick.
        clickView = rootView.findViewById(R.id.click);
        clickView.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        titleLayout = rootView.findViewById(com.ixvavel.sixninexiu.R.id.title);
        squareButton = rootView.findViewById(R.id.square_button);

        RelativeLayout fragmentTitleLayout = rootView.findViewById(R.id.rl_title_attention);
        StatusBarUtils.setTitleBarPadding(getActivity(), fragmentTitleLayout);
        StatusBarUtils.setLightMode(getActivity());

        dynamicButton = rootView.findViewById(R.id.dynamic_button);
        guardDynamicLine = rootView.findViewById(R.id.guard_dynamic_line);
        mySquareLine = rootView.findViewById(R.id.my_square_line);

        // rootLayout is the same view passed in as rootView, since onCreateView assigns it before
        // calling this.
        ImageView search = rootLayout.findViewById(R.id.iv_hall_search);

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to host through the CLASSFRAMENT
                // extra.
                i.putExtra("CLASSFRAMENT", HallFragment.class);
                startActivity(i);
                UmengStatistics.onEvent("91100");
            }
        });

        this.tabStrip = rootView.findViewById(R.id.moretab_indicator);

        viewPager = (ViewPager) rootView.findViewById(R.id.dynamic_viewPager);
        // Child fragment manager is used so the pages are owned by this fragment, not by the
        // activity.
        viewPager.setAdapter(new AttentionPagerAdapter(getChildFragmentManager()));

        // With only two pages, a limit of 2 keeps both pages alive, so switching never recreates
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // When the pager is already on this position, selectTab's setCurrentItem call is a
                // no-op, so this does not loop back into itself.
                selectTab(position);
                selectedIndex = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Styles the buttons and underlines for page 0 before any user input; the adapter must
        // already be set because selectTab moves the pager.
        selectTab(0);

        squareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The selected button is made unclickable by selectTab, so this fires only when
                // switching away from page 1.
                selectTab(0);
            }
        });
        dynamicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        rootLayout.setOnKeyboardShowListener(new ResizeLayout.OnKeyboardShowListener() {

            @Override
            public void onKeyboardHidden() {

            }

            @Override
            public void onKeyboardShown() {

            }

            @Override
            public void onKeyboardHeightChanged(int paramAnonymousInt) {

            }
        });
        // Tab strip styling: selected text uses the 18 size and unselected the 17 size, both from
        // dimension resources.
        tabStrip.selectTab(0);
        tabStrip.setTabBottomMargin(0, 10, 0);
        tabStrip.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_17));
        tabStrip.setTypefaceStyle(Typeface.DEFAULT_BOLD, 0);
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_18));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change also records a separate statistics event for page 0 and page 1.
                tabStrip.selectTab(position);
                if (position == 0) {
                    UmengStatistics.onEvent("999011");
                } else if (position == 1) {
                    UmengStatistics.onEvent("999012");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // double-tapping a tab refreshes the matching page
        tabStrip.setTabDoubleClickListener(DoubleOnClick -> refreshTab(DoubleOnClick));
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Any index other than 0 or 1 does nothing. Page 0 scrolls to the top and reloads, while page
     * 1 only scrolls to the top. The null checks cover calls that arrive before initFragments has
     * run.
     */
    private void refreshTab(int refreshIndex) {
        if (refreshIndex == 0) {
            if (null != squareFragment) {
                squareFragment.scrollToTopAndRefresh();
            }
        }
        if (refreshIndex == 1) {
            if (null != dynamicFragment) {
                dynamicFragment.scrollToTop();
            }
        }
    }

    public void broadcastManager() {
        LogUtil.debug("监听返回按键");
    }

    public boolean setupBackButton() {
        if (this.backKeyHandler != null) {
            return this.backKeyHandler.onBackPressed();
        }
        return false;
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        if (view.getId() == R.id.click) {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            clickView.setVisibility(View.GONE);
            CommonUtils.dismissGuide(getActivity());
            extras.putBoolean("hiddenOrShow", true);
            // Tells the main tab screen to update its state; extras is a reused field, so the same
            // bundle is resent on each tap.
            BroadcastManager.getInstance().sendBroadcast("com.nineshow.maintabactivity", 1048581, extras);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views and child fragments are created only on the first call; later calls return the
        // cached view. This is why onDestroyView must detach it.
        if (rootLayout == null) {
            rootLayout = (ResizeLayout) inflater.inflate(R.layout.fragment_attention_card_layout, container, false);
            initFragments();
            initViews(rootLayout);
            initClickView(rootLayout);
        }

        return rootLayout;
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so the next onCreateView can return it
        // again. Without this, adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
    }


    /**
     * Page titles come from the attention_card_tags string array, and its length is the page
     * count. getItem reads the two-element fragments list, so the array must hold no more than two
     * entries or getItem throws.
     */
    public class AttentionPagerAdapter extends FragmentPagerAdapter {
        private String[] tags;

        public AttentionPagerAdapter(FragmentManager fm) {
            super(fm);
            // getContext() is read when the adapter is built inside initViews, so the fragment
            // must already be attached at that point.
            this.tags = getContext().getResources().getStringArray(R.array.attention_card_tags);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Styles both buttons, shows only the selected page's underline and disables the selected
     * button so re-tapping it does nothing. It then moves the pager. Any index other than 0 takes
     * the else branch and is styled as page 1.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        updateTabStyle(index, squareButton, 0);
        updateTabStyle(index, dynamicButton, 1);
        if (index == 0) {
            CountdownAnimUtil.animateSelected(mySquareLine);
            mySquareLine.setVisibility(View.VISIBLE);
            guardDynamicLine.setVisibility(View.GONE);
            squareButton.setClickable(false);
            dynamicButton.setClickable(true);
        } else {
            CountdownAnimUtil.animateUnselected(guardDynamicLine);
            mySquareLine.setVisibility(View.GONE);
            guardDynamicLine.setVisibility(View.VISIBLE);
            squareButton.setClickable(true);
            dynamicButton.setClickable(false);
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * i is the button's own page index. For example, index 1 with dynamicButton (i = 1) gives dark
     * bold text at 19sp, while squareButton (i = 0) gets the other color, regular text at 18sp.
     */
    private void updateTabStyle(int index, TextView v, int i) {
        if (index == i) {
            CountdownAnimUtil.animateSelected(v);
        } else {
            CountdownAnimUtil.animateUnselected(v);
        }
        v.setTextColor(index == i ? getResources().getColor(R.color.zodiac_history_black) : getResources().getColor(R.color.pk_record_list_item_text_result_f));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == i ? 19 : 18);
        v.setTypeface(index == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        // Of these five actions, only the double-click one changes anything in onReceive; the
        // others only reach its log line.
        intentFilter.addAction("android.dynamic.square.refersh");
        intentFilter.addAction("com.nineshow.logout");
        intentFilter.addAction("com.nineshow.login");
        intentFilter.addAction("com.nineshow.dynamic.praise");
        intentFilter.addAction("action_main_addiention_double_click");
    }

    @Override
    public void onReceive(String action, int type, Bundle b) {
        LogUtil.errorWithTag("onReceive", "onReceive = " + action + "1 = " + type);
        switch (action) {
            case "action_main_addiention_double_click":
                // The broadcast can arrive before the views exist, so the pager is checked first;
                // the refresh targets whichever page is showing.
                if (null != viewPager) {
                    refreshTab(viewPager.getCurrentItem());
                }
                break;
        }
    }
}
