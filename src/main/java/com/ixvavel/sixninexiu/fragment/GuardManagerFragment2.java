/*
 * Shows a two-page "management and guard" screen whose pages depend on whether the current user is
 * an anchor (is_anchor == 1). The view is inflated once and kept in rootView, and initViews wires
 * the help icon, back button, tab rows and ViewPager. Tab clicks and page swipes both go through
 * selectTab, which recolours the two labels, moves the underline and sets the pager item. For
 * non-anchors, two red-dot badges are refreshed from RedDotManager once during setup and again on
 * page changes.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 *  管理与守护
 */
public class GuardManagerFragment2 extends BaseFragment3{
	
	private View rootView;
	
	private int currentPage;

	private RippleImageButton backButton;
	private RelativeLayout myGuardTab, guardMeTab;//第一页标签 第二页标签
	private TextView myGuardText, guardMeText, titleText;//第一页标签文字 第二页标签文字 标题
	private View myGuardLine, guardMeLine;
	private ViewPager contentPager;//放置两个列表页

	private List<Fragment> fragments;
	private MyGuardFragment fansFragment;//守护我的（主播）
	private GuardManagerFragment myGuardFragment;//我的管理员（主播）
	private ManagerRoomFragment myManagerFragment; //我管理的直播间
	private GuardMeFragment anchorFragment; //我的守护
	
	private int type = 0;
	private ImageView rightIcon;
	private ImageView managerRemindIcon;
	private ImageView guardRemindIcon;

	/**
	 * Refreshes the two red-dot badges: the "mine_guard_room" reminder drives managerRemindIcon
	 * and "mine_guard_overdue" drives guardRemindIcon. A badge is shown only when its reminder
	 * exists and has status 1; a missing reminder or any other status hides it. Both icons must
	 * already be looked up, so this can only run after initViews has assigned them.
	 */
	private void getBroadcastManager(){
		NewsRemind remind = RedDotManager.getInstance().getRemind("mine_guard_room");
		if (remind != null && remind.getStatus() == 1) {
			managerRemindIcon.setVisibility(View.VISIBLE);
		} else {
			managerRemindIcon.setVisibility(View.GONE);
		}
		NewsRemind remind2 = RedDotManager.getInstance().getRemind("mine_guard_overdue");
		if (remind2 != null && remind2.getStatus() == 1) {
			guardRemindIcon.setVisibility(View.VISIBLE);
		} else {
			guardRemindIcon.setVisibility(View.GONE);
		}
	}


	private void initViews(View rootView){
		if(getArguments() != null){
			// getInt yields 0 when the "type" key is absent; the value is stored in the field,
			// while the page shown first is set by selectTab(0) at the end of this method.
			type = getArguments().getInt("type");
		}
		managerRemindIcon = rootView.findViewById(R.id.iv_manager_remind);
		guardRemindIcon = rootView.findViewById(R.id.iv_guard_remind);
		guardMeText = (TextView) rootView.findViewById(R.id.tv_guard_me);
		myGuardText = (TextView) rootView.findViewById(R.id.tv_my_guard);
		guardMeLine = rootView.findViewById(R.id.guard_me_line);
		myGuardLine = rootView.findViewById(R.id.my_guard_line);
		guardMeTab = (RelativeLayout) rootView.findViewById(R.id.rl_guard_me);
		myGuardTab = (RelativeLayout) rootView.findViewById(R.id.rl_my_guard);
		contentPager = (ViewPager) rootView.findViewById(R.id.content_viewpager);
		backButton = (RippleImageButton) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
		
		rightIcon = rootView.findViewById(R.id.iv_right);
		rightIcon.setImageResource(R.drawable.mblive_lovefans_help_new);
		rightIcon.setVisibility(View.VISIBLE);	
		rightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getActivity() == null) {
					return;
				}
				if (CommonUtils.isShortInterval()) {
					return;
				}
				// Opens the administrator help page in AdvertiseActivity, passing the url, both
				// titles and noShare set to true.
				Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
				intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_member");
				intent.putExtra("title", "管理员");
				intent.putExtra("advertiseMentTitle", "管理员");
				intent.putExtra("noShare", true);
				startActivity(intent);
			}
		});
		
		titleText = rootView.findViewById(R.id.title);
		titleText.setText("管理与守护");

		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()== null) return;
				getActivity().finish();
			}
		});


		//切换到第一页
		myGuardTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				selectTab(0);
			}
		});
		
		//切换到第二页
		guardMeTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});
		fragments =  new ArrayList<>();
		// Page order depends on the user. For an anchor, page 0 is GuardManagerFragment and page 1
		// is MyGuardFragment. For everyone else, including when currentUser is null, page 0 is
		// ManagerRoomFragment and page 1 is GuardMeFragment. Tab 0 is always the myGuard row and
		// tab 1 the guardMe row, so the label texts are set to match.
		if(NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_anchor() == 1){
			fansFragment = new MyGuardFragment();
			myGuardFragment = new GuardManagerFragment();
			fragments.add(myGuardFragment);
			fragments.add(fansFragment);
			guardMeText.setText("守护我的");
			myGuardText.setText("我的管理员");
		}else{
			anchorFragment = new GuardMeFragment();
			myManagerFragment = new ManagerRoomFragment();
			guardMeText.setText("我的守护");
			myGuardText.setText("我管理的直播间");
			fragments.add(myManagerFragment);
			fragments.add(anchorFragment);
			//查询消息
			getBroadcastManager();
		}



		// The pages are nested inside this fragment, so the adapter uses the child fragment
		// manager; it reads from the same fragments list built above.
		contentPager.setAdapter(new GuardPagerAdapter(getChildFragmentManager(), fragments));
		
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Badges refresh on a page change only for a known non-anchor. With a null
				// currentUser this check is false, even though setup took the non-anchor branch
				// and showed the badges once.
				if(NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_anchor() != 1){
					//查询消息
					getBroadcastManager();
				}

				// A swipe routes through selectTab, which then calls setCurrentItem with the item
				// the pager already shows.
				selectTab(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Starts on page 0 with its label colour and underline applied.
		selectTab(0);
		
	}
	/**
	 * Keeps the labels, underline, currentPage and pager in step for index 0 or 1. The parameter
	 * shadows the type field, which this method leaves unchanged.
	 */
	public void selectTab(int type){
		myGuardText.setTextColor((type == 0) ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		guardMeText.setTextColor((type == 1) ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		currentPage = type;
		updateTabLine(type);
		contentPager.setCurrentItem(type);
	}
	/**
	 * Shows the chosen tab's underline and makes the other INVISIBLE rather than GONE, so the tab
	 * row keeps its layout; an index other than 0 or 1 changes nothing.
	 */
	@SuppressLint("NewApi")
	public void updateTabLine(int index){
		switch (index) {
		case 0:
			
			myGuardLine.setVisibility(View.VISIBLE);
			guardMeLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			myGuardLine.setVisibility(View.INVISIBLE);
			guardMeLine.setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached, so initViews, its listeners and the page fragments are
		// created once per fragment instance and reused if the view is requested again.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.myguard_layout, container,false);
			initViews(rootView);
		}
		return rootView;
	}
	/**
	 * Serves pages straight from the list given at construction; getCount is that list's size,
	 * which is two in both user cases.
	 */
	public class GuardPagerAdapter extends FragmentPagerAdapter{

		private List<Fragment> fragments;
		public GuardPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
