/*
 * Shows a ranking screen titled "排行榜" with four ranking fragments in a ViewPager that is driven by
 * a tab strip. After styling the status bar, `onCreate` calls the private `findViewById()`, which
 * binds the views and then calls `initData()` to build the pages. The adapter, the pager and the
 * strip all work from the same fragment list.
 */
package com.ixvavel.sixninexiu.activity.anchorlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.adapter.RankPagerAdapter;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment2;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment3;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment4;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorListActivity extends BaseActivity {

    private TextView tvTitle;
    private ViewPager viewPager;
    private DiscoveryPagerTipsTabSrip pt_indicator;

    private List<Fragment> mList;
    private RankPagerAdapter mAdapter;


    /**
     * Supplies the layout that the ids looked up in findViewById() belong to.
     */
    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_anchor_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, com.ixvavel.sixninexiu.R.color.white));
        // The view binding and pager setup run after the status bar has been set to light mode on
        // white.
        findViewById();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTranslucentForImageView(this, (View) null);
    }

    /**
     * This no-argument overload is private; the calls inside it that pass an id still go to
     * Activity.findViewById(int).
     */
    private void findViewById() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("排行榜");
        pt_indicator = (DiscoveryPagerTipsTabSrip) findViewById(com.ixvavel.sixninexiu.R.id.pt_indicator);
        viewPager = (ViewPager) findViewById(com.ixvavel.sixninexiu.R.id.viewPager);
        initData();
    }

    private void initData() {
        // List order is tab order: four fragments, shown left to right.
        mList = new ArrayList<>();
        mList.add(AnchorListFragment.newInstance());
        mList.add(AnchorListFragment2.newInstance());
        mList.add(AnchorListFragment3.newInstance());
        mList.add(AnchorListFragment4.newInstance());
        mAdapter = new RankPagerAdapter(getSupportFragmentManager(),
                mList);
        viewPager.setAdapter(mAdapter);
        // A limit of 4 covers all three non-current pages, so switching tabs never destroys and
        // rebuilds a ranking fragment.
        viewPager.setOffscreenPageLimit(4);
        pt_indicator.setTextColorResources(com.ixvavel.sixninexiu.R.color.hall_indcator_select,
                com.ixvavel.sixninexiu.R.color.hall_indcator_unselect);
        // Selected and unselected sizes use the same dimension, so tab text keeps its size when
        // selection changes.
        pt_indicator.setTextSize(getResources().getDimensionPixelSize(com.ixvavel.sixninexiu.R.dimen.ns_textsize_15));
        pt_indicator.setTextSelectSize(getResources().getDimensionPixelSize(com.ixvavel.sixninexiu.R.dimen.ns_textsize_15));
        pt_indicator.setViewPager(viewPager);
        // The listener is registered on the strip, and it moves the highlight to the page the user
        // swiped to.
        pt_indicator.setOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pt_indicator.selectTab(position);
            }
        });
    }
}
