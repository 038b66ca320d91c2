/*
 * Builds the shop screen: a title bar with a back button, a ViewPager of five child shop tabs
 * supplied by ShopPagerAdapter, and a tab strip bound to that pager. The starting tab comes from
 * the "currentItem" argument. The host activity's intent extras are passed on as arguments to the
 * VIP and noble tabs, and their "toPage" value switches tabs shortly after resume. When the
 * activity is created, a returning-user status request is sent, and a 200 response is saved
 * through UserReturnHelper.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserReturnPayTaskBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.view.PagerTipsTabStrip;
import com.ixvavel.sixninexiu.view.UserReturnHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment {
    private static final String TAG = "ShopFragment >> ";
    private ViewPager viewPager;
    private PagerTipsTabStrip tabStrip;

    /**
     * The order of this list must match the titles array, because the adapter looks up each page
     * by its index here.
     */
    private List<Fragment> fragments;

    private ShopVipFragment vipFragment;                    // vip fragment
    private NobleShopFragment guardFragment;                // 守护fragment
    private SeatShopFragment seatFragment;                    // 座驾fragment
    private PropShopFragment propFragment;
    private ShopSuperAccountFragment numberFragment;
    private ShopPagerAdapter pagerAdapter;
    /**
     * This is read from the "currentItem" argument in onCreate and applied once the pager exists.
     */
    private int currentItem;
    private TextView titleView;
    /**
     * This is taken from the intent extra "toPage". A value of 0 means no delayed tab switch.
     */
    private int toPage;
    private int vipExtra = 0;

    /**
     * Checks the returning-user recall status and caches the result.
     */
    private void broadcastManager() {
        // The request is sent with no parameters. Failures are ignored, so nothing is cached when
        // it fails.
        HttpClient2.getInstance().get("http://www.showapp.example/activity/activity_olduserRecallV3/checkAuth", (NSRequestParams) null, new ResponseCallback<UserReturnPayTaskBean>() {
            @Override
            public void onSuccess(int statusCode, String responseString, UserReturnPayTaskBean response) {
                if (statusCode == 200) {
                    // Only an HTTP 200 response is stored. Other status codes leave the saved data
                    // unchanged.
                    UserReturnHelper.INSTANCE.saveUserReturnData(response);
                }
            }


            @Override
            public void onFailure(int statusCode, String response) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager();
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, getInt returns 0, which opens the first tab.
            currentItem = getArguments().getInt("currentItem");
        } else {
            currentItem = 0;
        }

    }

    public ShopFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        initTitleBar(view);

        viewPager = view.findViewById(R.id.shop_viewPager);

        tabStrip = view.findViewById(R.id.shop_moretab_indicator);
        pagerAdapter = new ShopPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five pages and a limit of 5, every page created so far stays alive while the user
        // swipes between tabs.
        viewPager.setOffscreenPageLimit(5);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResources(R.color.public_selece_textcolor, R.color.livehall_tab_text_unselected);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));


        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        Activity activity = getActivity();
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        Bundle bundle = intent.getExtras();
        fragments = new ArrayList<>();

        if (vipFragment == null) {
            vipFragment = new ShopVipFragment();
        }
        // The same extras bundle becomes the arguments of both the VIP and the noble tab. vipExtra
        // keeps the "toVIP" value, defaulting to 0.
        if (bundle != null) {
            vipExtra = bundle.getInt("toVIP", 0);
            vipFragment.setArguments(bundle);
        }
        fragments.add(vipFragment);
        if (guardFragment == null) {
            guardFragment = new NobleShopFragment();
        }
        if (bundle != null) {
            toPage = bundle.getInt("toPage", 0);
            guardFragment.setArguments(bundle);
        }
        fragments.add(guardFragment);

        if (seatFragment == null) {
            seatFragment = new SeatShopFragment();
        }

        fragments.add(seatFragment);
        if (propFragment == null) {
            propFragment = new PropShopFragment();
        }

        fragments.add(propFragment);
        if (numberFragment == null) {
            numberFragment = new ShopSuperAccountFragment();
        }

        fragments.add(numberFragment);
        // The tab chosen in onCreate is selected, with 0 as the default.
        viewPager.setCurrentItem(currentItem);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch runs 400 ms after resume, and toPage is then cleared so later resumes stay on
        // the current tab. For example, toPage = 2 opens the third tab.
        if (toPage != 0) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(toPage);
                    toPage = 0;
                }
            }, 400);
        }
    }

    private void initTitleBar(View view) {
        titleView = view.findViewById(R.id.title);
        titleView.setText("商城");
        // The back button finishes the host activity when one is attached.
        view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        View v = view.findViewById(R.id.title_bottom_splite_view);
        v.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The shop layout is inflated without a parent.
        return inflater.inflate(R.layout.shop_layout, null);
    }

    @Override
    public String getPageName() {
        return "";
    }

    public class ShopPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array gives the page count (five), and each entry is the label shown
         * for that index in the tab strip.
         */
        private String[] titles = {"VIP", "守护", "座驾", "道具", "靓号"};

        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public String[] getTitles() {
            return titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = fragments.get(0);
                    break;
                case 1:
                    fragment = fragments.get(1);
                    break;
                case 2:
                    fragment = fragments.get(2);
                    break;
                case 3:
                    fragment = fragments.get(3);
                    break;
                case 4:
                    fragment = fragments.get(4);
                    break;
                // No position outside 0–4 occurs, because getCount is five.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
