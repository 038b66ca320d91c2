/*
 * Builds the discovery screen: a horizontal RecyclerView of tab labels above a ViewPager whose
 * pages are the emerging, family hall and activities fragments, plus a game fragment when
 * discovery games exist. initViews finds both views and calls initRecyclerView. That call fixes
 * tabCount at 3 or 4, creates the label adapter and the child fragments, and lets initDates fill
 * the labels and build the pager from getFragments in the same order. Tapping a label moves the
 * pager and records selectedTab. Logout and login broadcasts rebuild everything and then restore
 * that selection, since the game tab can appear or disappear.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.DiscoveryLabelAdapter;
import com.ixvavel.sixninexiu.adapter.FragmentListPagerAdapter2;
import com.ixvavel.sixninexiu.bean.DataLableEntity;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.game.GameCenterHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment2 implements BaseListAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DiscoveryLabelAdapter tabAdapter;
    private ViewPager viewPager;
    private DiscoveryGameFragment gameFragment;
    private DiscoveryEmergingFragment newStarFragment;
    private FamilyHallFragment familyFragment;
    private ActivitiesFragment activityFragment;
    /**
     * Number of tabs and pages, 3 or 4, set in initRecyclerView; initDates, getFragments and
     * setOffscreenPageLimit all read it, which keeps labels and pages in step.
     */
    private int tabCount;
    /**
     * Last tapped tab index, written only by onItemClickListner and kept across the rebuilds in
     * onReceive so the same tab can be reselected afterwards.
     */
    private int selectedTab;

    private void initDates() {
        List<DataLableEntity> mtitles = new ArrayList<>();
        // Label order must match getFragments: indices 0 to 2 are the first three pages, and any
        // index from 3 up gets the game label, which with tabCount 4 is only index 3.
        for (int i = 0; i < tabCount; i++) {
            DataLableEntity data = new DataLableEntity();
            if (i == 0) {
                data.setTitle("新晋");
            } else if (i == 1) {
                data.setTitle("家族");
            } else if (i == 2) {
                data.setTitle("活动");
            } else {
                data.setTitle("游戏");
            }
            mtitles.add(data);
        }

        if (tabAdapter == null) {
            return;
        }

        // The pager is built right after the labels so both use the same tabCount.
        tabAdapter.setData(mtitles);
        setupViewPager();
    }

    private void initRecyclerView() {
        // If the layout has no list, tabCount, the adapter and the child fragments are all left as
        // they were.
        if (recyclerView == null) {
            return;
        }

        // The game tab is only shown when discovery games are available
        if (GameCenterHelper.getDiscoveryVersionListData().size() > 0) {
            tabCount = 4;
        } else {
            tabCount = 3;
        }

        // A new adapter and new child fragments are created on every call, including each
        // broadcast in onReceive, so any listener or selection set on the old adapter is gone.
        tabAdapter = new DiscoveryLabelAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(tabAdapter);

        createFragments();
        initDates();
    }

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }


    private void setupViewPager() {
        // The child fragment manager makes the pages belong to this fragment; every rebuild
        // replaces the previous pager adapter with a new one.
        FragmentListPagerAdapter2 pagerAdapter = new FragmentListPagerAdapter2(getChildFragmentManager());
        pagerAdapter.setData(getFragments());
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to tabCount, no page is dropped once created; for example, with 4
        // tabs, moving from page 0 to page 3 keeps pages 0 to 2 alive.
        viewPager.setOffscreenPageLimit(tabCount);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // tabAdapter comes from initRecyclerView, so this relies on initViews having run first.
        tabAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_discovery_child);
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_child;
    }

    /**
     * Returns pages in label order; the game page is appended only when tabCount is 4, so its
     * pager index is 3.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(newStarFragment);
        fragments.add(familyFragment);
        fragments.add(activityFragment);
        if (tabCount > 3)
            fragments.add(gameFragment);
        return fragments;
    }

    /**
     * The game fragment is created even when the game tab is hidden; getFragments decides whether
     * it is used.
     */
    public void createFragments() {
        newStarFragment = DiscoveryEmergingFragment.newInstance();
        familyFragment = FamilyHallFragment.newInstance();
        activityFragment = ActivitiesFragment.newInstance();
        gameFragment = DiscoveryGameFragment.newInstance();
    }

    /**
     * Scrolls the visible page back to the top: pages 0 and 3 also reload, while pages 1 and 2
     * only scroll. If the fragment for the current page is null, the later position checks cannot
     * match, so nothing happens.
     */
    public void refreshCurrentFragment() {
        if (viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            if (newStarFragment != null) {
                newStarFragment.scrollToTopAndRefresh();
                return;
            }
        }
        if (position == 1) {
            if (familyFragment != null) {
                familyFragment.scrollToTop();
                return;
            }
        }
        if (position == 2) {
            if (activityFragment != null) {
                activityFragment.scrollToTop();
                return;
            }
        }
        if (position == 3) {
            if (gameFragment != null) {
                gameFragment.scrollToTopAndRefresh();
                return;
            }
        }
    }


    @Override
    public void onItemClickListner(View v, int position) {
        //切换tab,点击时处理数据
        selectedTab = position;
        // Label highlight and pager move together, without animation, so they never disagree.
        tabAdapter.setSelectedPosition(position);
        viewPager.setCurrentItem(position, false);

        // Each tab reports its own statistics event; the final else covers position 3 and any
        // larger position.
        if (position == 0) {
            UmengStatistics.onEvent("92908");
        } else if (position == 1) {
            UmengStatistics.onEvent("93004");
        } else if (position == 2) {
            UmengStatistics.onEvent("92909");
        } else {
            UmengStatistics.onEvent("93002");
        }

    }

    @Override
    public void initData(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onReceive(String intentAction, int broadCastId, Bundle bundle) {
        super.onReceive(intentAction, broadCastId, bundle);
        // Both actions rebuild the tabs and pages, because logout or login may change whether
        // discovery games exist and so change tabCount.
        initRecyclerView();

        if (TextUtils.equals(intentAction, "com.nineshow.logout")) {
            if (tabAdapter != null) {
                // The rebuilt adapter has no listener, since initListeners is not run again, so it
                // is attached here.
                tabAdapter.setOnItemClickListener(this);
                // If the game tab was selected and it no longer exists after logout, the highlight
                // falls back to position 2, the last remaining tab. The label and the pager are
                // moved together so they stay in step.
                if (selectedTab > 2 && tabCount < 4) {
                    tabAdapter.setSelectedPosition(2);
                    viewPager.setCurrentItem(2, false);
                } else {
                    tabAdapter.setSelectedPosition(selectedTab);
                    viewPager.setCurrentItem(selectedTab, false);
                }
            }
        } else if (TextUtils.equals(intentAction, "action_login_success")) {
            if (tabAdapter != null) {
                // Same reattachment as in the logout branch; after login the saved tab is restored
                // directly, with no fall-back.
                tabAdapter.setOnItemClickListener(this);
                tabAdapter.setSelectedPosition(selectedTab);
                viewPager.setCurrentItem(selectedTab, false);
            }
        }
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        super.registerFilters(intentFilter);
        // These two actions are exactly the ones onReceive handles.
        intentFilter.addAction("com.nineshow.logout");
        intentFilter.addAction("action_login_success");
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }
}
