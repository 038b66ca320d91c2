/*
 * Shows a tab strip over a pager of anchor rank pages for one room id. newInstance stores the id
 * in the arguments, and onCreate reads it back, falling back to "0" when no arguments exist.
 * initData sizes the fans area, creates the pager adapter with the child fragment manager and the
 * id, styles the tab strip and then binds it to the pager.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorRankPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;

public class VideoLiveFragment extends BaseFragment2 {

	private static final String ARG_RID = "rid";
	private DiscoveryPagerTipsTabSrip tabIndicator;
	private ViewPager viewPager;
	private LinearLayout fansLayout;

	private String rid;

	/**
	 * param1 is stored as the room id under ARG_RID.
	 */
	public static VideoLiveFragment newInstance(String param1) {
		VideoLiveFragment fragment = new VideoLiveFragment();
		Bundle args = new Bundle();
		args.putString(ARG_RID, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tabIndicator.setOnPageChangeListener(new SimplePageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	@Override
	public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.initViews(inflater, container, savedInstanceState);
		tabIndicator = (DiscoveryPagerTipsTabSrip) rootView.findViewById(R.id.moretab_indicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.moretab_viewPager);
		fansLayout = (LinearLayout) rootView.findViewById(R.id.ll_fans);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			rid = bundle.getString(ARG_RID);
		} else {
			// Used when the fragment was created without arguments, so the adapter never receives
			// a null id.
			rid = "0";
		}

	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		ViewGroup.LayoutParams layoutParams = fansLayout.getLayoutParams();
		// The height is three fifths of the screen's long side; for example, 1920 becomes 1920 * 3
		// / 5 = 1152 pixels.
		layoutParams.height = NineShowApplication.getScreenLongSide((Context) getActivity()) * 3 / 5;
		fansLayout.setLayoutParams(layoutParams);
		// Keeps up to four pages on each side of the current one alive instead of recreating them
		// on swipe.
		viewPager.setOffscreenPageLimit(4);
		// The child fragment manager nests the rank pages under this fragment's lifecycle.
		AnchorRankPagerAdapter adapter = new AnchorRankPagerAdapter(getChildFragmentManager(), rid);
		viewPager.setAdapter(adapter);

		tabIndicator.setTabStyle(0);
		tabIndicator.setTabBottomMargin(0, 10, 0);
		tabIndicator.setTextColorResources(R.color.attention_list_live_red, R.color.hall_tab_selece_textcolor);
		tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
		tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
		// Bound last, after the pager has its adapter, so the strip can build its tabs from that
		// adapter.
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_activity_list_layout;
	}
}
