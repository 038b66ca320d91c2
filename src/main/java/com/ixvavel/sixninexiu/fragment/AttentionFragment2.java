/*
 * Shows a two-page follow list for a user whose id and sex come from the host activity's intent
 * extras, with a tab row above a ViewPager. onCreateView inflates the layout once and caches it,
 * then initViews sets up the title, back button, tab clicks and pager. Tab clicks and page swipes
 * both go through selectTab, which recolors the tab labels, moves the underline and sets the
 * pager's item, so the tab row and the pager stay in step. Each child page gets the same uid in
 * its arguments.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

/** 我的关注
 */
public class AttentionFragment2 extends BaseFragment3 {

	/**
	 * Inflated once and kept, so later onCreateView calls return the same view without building
	 * the pages again.
	 */
	private View rootView;
	private TextView anchorTab, userTab;
	private RelativeLayout anchorTabLayout, userTabLayout;
	private AttentionAnchorFragment anchorFragment;
	private AttentionAnchorFragment2 userFragment;
	private ViewPager viewPager;
	private RippleImageButton backButton;
	private TextView titleView;
	private List<Fragment> fragments;
	/**
	 * userId and userSex are read from the intent extras in onCreateView before initViews runs.
	 * They stay null when the intent has no extras, and default to "0" when a key is missing.
	 */
	private String userId;
	private String userSex;
	private View guardMeLine;
	private View myGuardLine;
	private int currentTab;

	private void initViews(View view) {
		anchorTab = (TextView) view.findViewById(R.id.tv_attention_anchor);
		userTab = (TextView) view.findViewById(R.id.tv_attention_user);
		guardMeLine = view.findViewById(R.id.guard_me_line);
		myGuardLine = view.findViewById(R.id.my_guard_line);
		anchorTabLayout = (RelativeLayout) view.findViewById(R.id.rl_attention_anchor);
		userTabLayout = (RelativeLayout) view.findViewById(R.id.rl_attention_user);
		viewPager = (ViewPager) view.findViewById(R.id.content_viewpager);
		backButton = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
		titleView = view.findViewById(com.ixvavel.sixninexiu.R.id.title);
		titleView.setText("我的关注");
		// The title changes only when someone is logged in and userId differs from their uid. With
		// no extras userId is null, which never equals the uid string, so a logged-in viewer sees
		// the "Ta" title unless sex is "1" or "2".
		if (NineShowApplication.currentUser != null && !TextUtils.equals(userId,String.valueOf(NineShowApplication.currentUser.getUid()))){
			if (TextUtils.equals(userSex,"1")){
				titleView.setText("他的关注");
			}else if (TextUtils.equals(userSex,"2")){
				titleView.setText("她的关注");
			}else {
				titleView.setText("Ta的关注");
			}
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
		anchorTabLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectTab(0);
				
			}
		});
		userTabLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});
		
		// Each page gets its own Bundle carrying the same uid. The list order fixes the pager
		// positions, 0 for anchorFragment and 1 for userFragment, and selectTab and the tab clicks
		// rely on that order.
		fragments = new ArrayList<Fragment>();
		anchorFragment = new AttentionAnchorFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid",userId);
		anchorFragment.setArguments(bundle);
		userFragment = new AttentionAnchorFragment2();
		Bundle bundle1 = new Bundle();
		bundle1.putString("uid",userId);
		userFragment.setArguments(bundle1);
		fragments.add(anchorFragment);
		fragments.add(userFragment);
		
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		AttentionPagerAdapter adapter = new AttentionPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Starts on page 0 so the colors and underline match the pager before any click or swipe.
		selectTab(0);
	}
	
	/**
	 * Any position other than 0 or 1 gives both labels the unselected color and leaves the
	 * underlines as they were, while the pager still receives that position.
	 */
	public void selectTab(int position)
	{
		anchorTab.setTextColor((position == 0) ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		userTab.setTextColor((position == 1) ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		currentTab=position;
		updateTabIndicator(position);
		viewPager.setCurrentItem(position);
	}
	
	@SuppressLint("NewApi")
	public void  updateTabIndicator(int position){
		// myGuardLine underlines the first tab and guardMeLine the second.
		switch (position){
		case  0   :
			myGuardLine.setVisibility(View.VISIBLE);
			guardMeLine.setVisibility(View.INVISIBLE);
			break;
		case  1   :
			myGuardLine.setVisibility(View.INVISIBLE);
			guardMeLine.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Serves the shared fragments list by position, and the count follows the list size, which is
	 * two here.
	 */
	public class  AttentionPagerAdapter extends FragmentPagerAdapter{

		private List<Fragment> fragments;
		public AttentionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.userpage_fans_attention_layout, container, false);
			// The fragment must be attached to an activity at this point. Missing keys fall back
			// to "0".
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle!=null){
				userId = bundle.getString("uid","0");
				userSex = bundle.getString("sex","0");
			}
			initViews(rootView);
		}
		return rootView;
	}
}
