/*
 * Hosts the family ranking pages of the discovery section in a ViewPager with a tab strip, a back
 * button and a rank selector label. initViews binds the views, initData fills the pager, and
 * initListeners wires clicks and page changes, so both later steps rely on the views bound first.
 * Tapping the label opens a RankPopupWindow, and the chosen entry comes back through
 * updateRankTop, which rewrites the label and passes the index on to the fragment shown on page 0.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyRankPagerAdapter;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.contenttalent.RankPopupWindow;

/**
 * <p>
 * 发现 家族父页面
 * </p>
 */
public class DiscoveryFamilyParentFragment extends BaseFragment2 implements View.OnClickListener {

    private RippleImageButton backButton;
    private TextView rankTopView;
    private DiscoveryPagerTipsTabSrip tabIndicator;
    private ViewPager viewPager;

    public static DiscoveryFamilyParentFragment newInstance() {
        return new DiscoveryFamilyParentFragment();
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.ib_back);
        rankTopView = rootView.findViewById(R.id.tv_rank_top);
        tabIndicator = rootView.findViewById(R.id.pt_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupPager();
    }

    private void setupPager() {
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FamilyRankPagerAdapter adapter = new FamilyRankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
        tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
        // Attached last, after the adapter and text styling are in place, so the strip is bound to
        // a pager that already has its pages.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
        rankTopView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the rank selector is only shown on the first page
                if (position == 0) {
                    rankTopView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space in the layout, so the
                    // surrounding views do not shift when paging.
                    rankTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showRankPopup() {
        // A new popup is built on every tap, and this fragment keeps no reference to it once the
        // method returns.
        RankPopupWindow popupWindow = new RankPopupWindow();
        popupWindow.createPopup(getActivity());
        popupWindow.showNearView(rankTopView, 0);
        popupWindow.setOnRankChangeListener(new RankPopupWindow.OnRankChangeListener() {
            @Override
            public void onTabSelected(int position, String msg) {
                updateRankTop(position, msg);
            }
        });
    }

    /**
     * Public, so it can also be called from outside; position is handed unchanged to
     * FamilyRankFragment.setTab.
     */
    public void updateRankTop(int position, String msg) {
        rankTopView.setText(msg);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // instantiateItem for page 0 is used to reach the fragment behind that page; the cast
            // means page 0 must hold a FamilyRankFragment, or a ClassCastException is thrown.
            FamilyRankFragment contentTalentFragment = (FamilyRankFragment) adapter.instantiateItem(viewPager, 0);
            contentTalentFragment.setTab(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // getActivity() is null while the fragment is detached, and the back tap is then
                // ignored.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_rank_top:
                showRankPopup();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_family_parent;
    }
}
