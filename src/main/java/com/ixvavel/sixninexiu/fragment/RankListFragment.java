/*
 * Hosts four ranking tabs: a horizontal label strip above a ViewPager holding one
 * RankAnchorFragment per tab. Labels and pages are built in lazyLoad, and positions 0 to 3 line up
 * across the labels, the pager pages and the per-tab period fields. Clicking a label selects that
 * page and sends the parent DiscoveryParentFragment the tab index and its period text.
 * onSubTabSelected switches a tab's period in its child fragment and stores the text used on the
 * next label click. The parent fragment must be a DiscoveryParentFragment.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.DiscoveryLabelAdapter;
import com.ixvavel.sixninexiu.adapter.FragmentListPagerAdapter2;
import com.ixvavel.sixninexiu.bean.DataLableEntity;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment2
        implements BaseListAdapter.OnItemClickListener {

    private RecyclerView      recyclerView;
    private ViewPager         viewPager;
    private DiscoveryLabelAdapter labelAdapter;

    /**
     * Set in initData by casting the parent fragment; used to update the parent's title when a
     * label is clicked.
     */
    private DiscoveryParentFragment parentCallback;

    /**
     * Period text for each tab, indexed like the pager; these initial values are shown until
     * onSubTabSelected changes them.
     */
    private String             rankPeriod0 = "日榜";
    private String             rankPeriod1 = "日榜";
    private String             rankPeriod2 = "本周";
    private String             rankPeriod3 = "月榜";
    /**
     * Kept so onSubTabSelected and refreshCurrentTab can reach each page; null until
     * createFragments runs during lazyLoad.
     */
    private RankAnchorFragment rankFragment0;
    private RankAnchorFragment rankFragment1;
    private RankAnchorFragment rankFragment2;
    private RankAnchorFragment rankFragment3;

    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        labelAdapter.setOnItemClickListener(this);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        initLabels();
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Updates the label highlight, the page and the parent title together so they stay in
        // sync; any position other than 0, 1 or 2 is treated as tab 3.
        labelAdapter.setSelectedPosition(position);
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(position, false);
        if (position == 0) {
            parentCallback.setTitle(0, rankPeriod0);
        } else if (position == 1) {
            parentCallback.setTitle(1, rankPeriod1);
        } else if (position == 2) {
            parentCallback.setTitle(2, rankPeriod2);
        } else {
            parentCallback.setTitle(3, rankPeriod3);
        }
    }

    private void initLabels() {
        List<DataLableEntity> labels = new ArrayList<>();
        // Builds four labels in the same order as the fragments in createFragments; reordering one
        // without the other would make labels open the wrong ranking.
        for (int i = 0; i < 4; i++) {
            DataLableEntity dataLableEntity = new DataLableEntity();
            if (i == 0) {
                dataLableEntity.setTitle("明星");
            } else if (i == 1) {
                dataLableEntity.setTitle("富豪");
            } else if (i == 2) {
                dataLableEntity.setTitle("PK");
            } else {
                dataLableEntity.setTitle("魅力");
            }
            labels.add(dataLableEntity);
        }
        labelAdapter.setData(labels);
        // The pager is built right after the labels, so both appear in the same lazyLoad pass.
        setupViewPager();
    }

    private void setupViewPager() {
        FragmentListPagerAdapter2 pagerAdapter = new FragmentListPagerAdapter2(getChildFragmentManager());
        pagerAdapter.setData(createFragments());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps every page alive next to any current page, so switching tabs does not
        // destroy a child and lose its loaded data.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        viewPager = rootView.findViewById(R.id.vp_discovery_child);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Throws ClassCastException here if the parent is not a DiscoveryParentFragment.
        parentCallback = (DiscoveryParentFragment) getParentFragment();
        labelAdapter = new DiscoveryLabelAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        recyclerView.setAdapter(labelAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_rangking_lable;
    }


    /**
     * 切换指定榜单的周期
     * index: 当前选中的tab索引
     * period: 当前选中的榜单周期
     */
    public void onSubTabSelected(int index, int period) {
        // The period code is always forwarded to the child if it exists, but the stored text
        // changes only for codes that tab recognises. Tabs 0 and 1 accept 0 to 3, tab 2 accepts 0
        // or 1, and tab 3 accepts 2 or 3. For example, (2, 1) stores "上周", and (3, 0) forwards 0
        // but keeps the old text. The parent title is not updated here; the new text is sent on
        // the next label click.
        if (index == 0) {
            if (rankFragment0 != null) {
                rankFragment0.selectRankType(period);
            }
            if (period == 0) {
                rankPeriod0 = "日榜";
            } else if (period == 1) {
                rankPeriod0 = "周榜";
            } else if (period == 2) {
                rankPeriod0 = "月榜";
            } else if (period == 3) {
                rankPeriod0 = "总榜";
            }
        } else if (index == 1) {
            if (rankFragment1 != null) {
                rankFragment1.selectRankType(period);
            }
            if (period == 0) {
                rankPeriod1 = "日榜";
            } else if (period == 1) {
                rankPeriod1 = "周榜";
            } else if (period == 2) {
                rankPeriod1 = "月榜";
            } else if (period == 3) {
                rankPeriod1 = "总榜";
            }
        } else if (index == 2) {
            if (rankFragment2 != null) {
                rankFragment2.selectRankType(period);
            }
            if (period == 0) {
                rankPeriod2 = "本周";
            } else if (period == 1) {
                rankPeriod2 = "上周";
            }
        } else if (index == 3) {
            if (rankFragment3 != null) {
                rankFragment3.selectRankType(period);
            }
            if (period == 2) {
                rankPeriod3 = "月榜";
            } else if (period == 3) {
                rankPeriod3 = "总榜";
            }
        }
    }

    public List<Fragment> createFragments() {
        // Each call creates four new children and replaces the stored references, so later calls
        // reach only the latest set.
        List<Fragment> rankFragments = new ArrayList<>();
        // 明星榜
        rankFragment0 = RankAnchorFragment.newInstance(0);
        // 富豪榜
        rankFragment1 = RankAnchorFragment.newInstance(1);
        // PK榜
        rankFragment2 = RankAnchorFragment.newInstance(2);
        // 魅力榜
        rankFragment3 = RankAnchorFragment.newInstance(3);
        rankFragments.add(rankFragment0);
        rankFragments.add(rankFragment1);
        rankFragments.add(rankFragment2);
        rankFragments.add(rankFragment3);
        return rankFragments;
    }

    /**
     * 刷新当前Tab
     */
    public void refreshCurrentTab() {
        // Scrolls only the visible page back to the top; does nothing before initViews has set the
        // pager or before that page's fragment exists.
        if (viewPager != null) {
            int current = viewPager.getCurrentItem();
            if (current == 0 && rankFragment0 != null) {
                rankFragment0.scrollToTop();
                return;
            }
            if (current == 1 && rankFragment1 != null) {
                rankFragment1.scrollToTop();
                return;
            }
            if (current == 2 && rankFragment2 != null) {
                rankFragment2.scrollToTop();
                return;
            }
            if (current == 3 && rankFragment3 != null) {
                rankFragment3.scrollToTop();
            }
        }
    }
}
