/*
 * Builds the live hall screen: a tabbed ViewPager whose tabs come from the cached home tab JSON,
 * plus a pull-to-refresh anchor list topped by a two-column grid of daily recommended anchors.
 * onCreateView builds everything once and keeps rootView. Later calls reuse it, and onDestroyView
 * detaches it so it can be reattached. The anchor list is paged through the shared page field:
 * loadAnchors replaces the data on page 0 and appends on later pages, and load-more,
 * pull-to-refresh and retry all feed into it. Broadcasts registered in addActions drive title
 * refreshes, teenagers-mode switching and a jump to a fixed tab.
 */
package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TeenagersAcitvity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.adapter.AnchorGridAdapter;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.HallTagManager;
import com.ixvavel.sixninexiu.common.util.HomeTagManager;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.HomeChannelHelper;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.fragment.makefriends.MakeFriendsFragment;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

import ui.statusbar.util.StatusBarUtils;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 直播大厅
 */

public class LiveHallFragment extends BaseFragment3 implements OnClickListener, EasyPermissions.PermissionCallbacks, StateView.OnRetryListener {

	/**
	 * Built only when null in onCreateView and reused afterwards, so every view it contains lives
	 * as long as the fragment.
	 */
	private View rootView;
	private ViewPager viewPager;
	private HallPagerAdapter pagerAdapter;
	private DiscoveryPagerTipsTabSrip tabStrip;
	private LinearLayout normalLayout;
	private LinearLayout teenagersLayout;
	/**
	 * Replaces the "附近" tab title in getTagNames. onCreateView sets it from prefs and
	 * refreshHallTitle sets it from NineShowApplication.province.
	 */
	private String currentCity="附近"  ;
	private TextView positiveEnergyButton;
	//位置权限是否已被拒绝
	private boolean locationPermissionDenied = false;
	/**
	 * In the shown code it is only created in onCreateView and used as a non-null guard in
	 * refreshHallTitle.
	 */
	private HallTagManager locationManager = null;
	private TypePageAdapter anchorAdapter;
	private AnchorGridAdapter dailyAnchorAdapter;
	/**
	 * Holds the first two anchors of page 0, which are shown in the daily grid instead of the
	 * list.
	 */
	private ArrayList<AnchorInfo> headerAnchors;
	/**
	 * The same instance is handed to anchorAdapter, so loadAnchors changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<AnchorInfo> anchors;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	/**
	 * Next page to request. A successful page 0 sets it to 1, each later non-empty page adds one,
	 * and refresh or retry resets it to 0.
	 */
	private int page;
	private boolean isAllLoaded;
	private ArrayList<AnchorInfo> cachedAnchors = new ArrayList<>();

	//列表头部布局
	private View headerView;

	private TextView signOutView;
    /**每日推荐主播*/
	private RecyclerView dailyAnchorList;

	private StateView stateView;

	private int pendingPage;


	/**
	 * Creates one child fragment per tag. The tag id chooses the fragment type, and getPageTitle
	 * returns the tag's name as stored in this list.
	 */
	public class HallPagerAdapter extends FragmentStatePagerAdapter {
		private List<HomeTagInfo.DataBean> tags;

		public HallPagerAdapter(FragmentManager fm, List<HomeTagInfo.DataBean> tags) {
			super(fm);
			this.tags = tags;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			String name = tags.get(index).getName();
			int typeID = tags.get(index).getId();
			switch (typeID) {
				case -1:
					//附近
					Bundle bdnear = new Bundle();
					fragment = new NearbyFragment();
					// The province code is read when the page is created, so a later province
					// change does not update an already created page.
					int  provinceId=  CommonUtils.getProvinceCode(NineShowApplication.province);
					bdnear.putInt("province", provinceId );
					fragment.setArguments(bdnear);
					break;
				case 20:
					//交友
					Bundle bd = new Bundle();
					fragment = new MakeFriendsFragment();
					bd.putInt("hallTagID", typeID);
					fragment.setArguments(bd);
					break;
				case 200:
					//热门
					HomeHotFragment homeHotFragment = new HomeHotFragment();
					// The hot page is given this hall's ViewPager instance.
					homeHotFragment.setViewPager(viewPager);
					fragment = homeHotFragment;
					break;
				default:
					//其它
					fragment = LiveTypePagerFragment.newInstance(String.valueOf(typeID));
					break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tags.get(position).getName();
		}

	}

	//检测登录
	private boolean ensureLoggedIn() {
		// Returns false when detached. When there is an activity but no login, it opens the login
		// screen and returns false, so callers stop early.
		boolean isLoggedIn =  PermissionHelper.getInstance().isLoggedIn(getActivity());
		if (getActivity()==null)
			return false;
		if(!isLoggedIn){
			Intent intent = new Intent();
			intent.setClass(getActivity(),
					LoginEntryActivity.class);
			startActivity(intent);
		}
		return isLoggedIn;
	}

	@NonNull
	private String[] getTagNames() {
		List<HomeTagInfo.DataBean>  dataBeanl= loadTags();
		ArrayList<String> tagNames = new ArrayList<String>(1);
		if (!TextUtils.isEmpty(currentCity) && currentCity!=null ){
			if (dataBeanl.size()>2){
				for (int i = 0; i<dataBeanl.size();i++){
					if (TextUtils.equals(dataBeanl.get(i).getName(),"附近")){
						dataBeanl.get(i).setName(currentCity);
					}
					tagNames.add(dataBeanl.get(i).getName());
				}
			}
		}

		String[] array = new String[tagNames.size()];
		tagNames.toArray(array);
		return array;
	}

	/**
	 * Parses the cached JSON on every call and keeps the first two server tags. If that fails it
	 * falls back to the HomeTagInfo defaults, then makes sure the hot tag (id 200) is present.
	 */
	private List<HomeTagInfo.DataBean> loadTags() {
		HomeTagInfo homeTagInfo = CommonUtils.parseJson(HomeTagManager.getInstance().getHomeTabJson(), HomeTagInfo.class);
		List<HomeTagInfo.DataBean>  dataBeanl = null;
		if (homeTagInfo!=null && homeTagInfo.getData() !=null && homeTagInfo.getData().size()>=2){
			// When fewer than two server tags exist, the server list is ignored entirely.
			dataBeanl = homeTagInfo.getData().subList(0,2);
		}else{
			//加载失败，使用默认值
			dataBeanl = (new HomeTagInfo()).getData();
		}
		//添加热门，为空时使用默认标签
		if (dataBeanl!=null && dataBeanl.size()>0){
			HomeTagInfo.DataBean beanRM = new HomeTagInfo.DataBean();
			beanRM.setId(200);
			beanRM.setName("热门");
			// Inserted at index 1 so the hot tab sits second, which is why onCreateView opens item
			// 1.
			dataBeanl.add(1, beanRM);
		}else{
			// When no list is available, three fixed tags are used in the order 交友, 热门, 附近.
			dataBeanl = new ArrayList<>();
			HomeTagInfo.DataBean beanJY = new HomeTagInfo.DataBean();
			beanJY.setId(20);
			beanJY.setName("交友");
			HomeTagInfo.DataBean beanRM = new HomeTagInfo.DataBean();
            beanRM.setId(200);
            beanRM.setName("热门");
            HomeTagInfo.DataBean beanFJ = new HomeTagInfo.DataBean();
            beanFJ.setId(-1);
            beanFJ.setName("附近");
			dataBeanl.add(beanJY);
			dataBeanl.add(beanRM);
			dataBeanl.add(beanFJ);
		}
		return dataBeanl;
	}

	//初始化每日推荐主播列表
	private void initDailyAnchorList() {
		if (dailyAnchorList == null) return;
		// Starts with no data. loadAnchors fills it once a page-0 response holds at least two
		// anchors.
		dailyAnchorAdapter = new AnchorGridAdapter(getActivity(), null, new BetListener() {
			@Override
			public void onItemClick(int index, View v) {
				if (headerAnchors != null && headerAnchors.size() >= index) {
					CommonUtils.enterRoom(getActivity(), headerAnchors.get(index));
					UmengStatistics.onEvent("91122");
					UmengStatistics.onEvent("91135");
				}
			}
		});
		dailyAnchorList.setAdapter(dailyAnchorAdapter);
		// Two columns, one for each header anchor.
		dailyAnchorList.setLayoutManager(new GridLayoutManager(getContext(), 2));
	}

	private void initAnchorList() {
		// Must run after initViews, because it uses refreshLayout, listView and headerView, all
		// found there.
		headerAnchors = new ArrayList<>();
		anchors = new ArrayList<>();
		//设置页脚
		refreshLayout.setLoadMoreEnable(true);

		//页头
		listView.addHeaderView(headerView);
		// The header is added before setAdapter, and the adapter shares the anchors list, so later
		// in-place changes show up after a notify.
		anchorAdapter = new TypePageAdapter(getActivity(), anchors, false);
		anchorAdapter.setAnchors(headerAnchors);

		listView.setAdapter(anchorAdapter);
		//每日推荐主播
		initDailyAnchorList();

		// page is still 0 here, so the first load goes through the replace path.
		loadAnchors(page);
	}

	private void initListeners() {
		signOutView.setOnClickListener(this);
		stateView.setOnRefreshListener(this);
		// Load-more sends the current page value, which after a success is already the next page
		// to fetch.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadAnchors(page);
			}

		});
		refreshLayout.setPtrHandler(new PtrRefreshHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to 0 makes loadAnchors replace the list and the header instead of
				// appending.
				page = 0;
				loadAnchors(page);
			}
		});
	}

	private Handler handler = new Handler();
	private void initTitleBar() {
		// Pads the title bar under the status bar for this activity.
		StatusBarUtils.setTitleBarPadding(getActivity(), rootView.findViewById(R.id.rl_title));
		StatusBarUtils.applyStatusBar(getActivity());
		ImageView ivGame = (ImageView) rootView.findViewById(R.id.iv_hall_game);
		ImageView sealchBtn = (ImageView) rootView.findViewById(R.id.iv_hall_search);
		ImageView historyBtn = (ImageView) rootView.findViewById(R.id.iv_hall_history);
		ivGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengStatistics.onEvent("92006");
				Intent intent = new Intent(getActivity(), TranslucentSubPageActivity.class);
				// The target activity is passed the fragment class to host through the
				// "CLASSFRAMENT" extra.
				intent.putExtra("CLASSFRAMENT", GameCenterHostFragment.class);
				startActivity(intent);
			}
		});
		sealchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Search opens only for logged-in users; otherwise the login screen is shown.
				if (!ensureLoggedIn()){
					return;
				}
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", HallFragment.class);
				startActivity(intent);
				UmengStatistics.onEvent("91100");
			}
		});
		historyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ensureLoggedIn()){
					return;
				}
				// A second check on the in-memory current user: if it is unset while attached, a
				// toast appears instead of the history page.
				if(NineShowApplication.currentUser == null && getActivity()!=null) {
					CommonUtils.showToast("请先登录");
					return;
				}
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", HistoryListFragment.class);
				startActivity(intent);
				UmengStatistics.onEvent("91116");
			}
		});
	}

	/**
	 * Scans the full parsed tag list, not the truncated one loadTags returns, for a tag named
	 * "正能量". The first match shows the button and binds it to that tag's H5 page. A null parse
	 * result or null data lands in the catch block, leaving the button unchanged.
	 */
	private void initPositiveEnergyEntry() {
		if (positiveEnergyButton == null) return;
		HomeTagInfo homeTagInfo = CommonUtils.parseJson(HomeTagManager.getInstance().getHomeTabJson(), HomeTagInfo.class);
		try {
			//尝试取出正能量配置，并设置入口点击。
			for (final HomeTagInfo.DataBean tag : homeTagInfo.getData()) {
				if (tag != null && TextUtils.equals("正能量", tag.getName())) {
					ViewUtils2.showView(positiveEnergyButton);
					positiveEnergyButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clicks do nothing when the fragment is detached or the tag has no
							// URL.
							if (getActivity() != null&&!TextUtils.isEmpty(tag.getH5Url())) {
								AdvertiseActivity.start(getActivity(), false, tag.getH5Url(), tag.getName());
							}
						}
					});
					break;
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private void requestLocation(){
		NineShowApplication.getInstance().initLocation();
	}


	/**
	 * Shows exactly one of the two layouts, based on the global teens-mode switch. It runs at
	 * creation and on the "action_teenagers_state" broadcast.
	 */
	private void updateTeenagersMode() {
		if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
			if (normalLayout != null) {
				normalLayout.setVisibility(View.GONE);
			}
			if (teenagersLayout != null) {
				teenagersLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (normalLayout != null) {
				normalLayout.setVisibility(View.VISIBLE);
			}
			if (teenagersLayout != null) {
				teenagersLayout.setVisibility(View.GONE);
			}
		}
	}
    //--------------权限回调start------------------------------------------
    private static final int REQUEST_LOCATION_PERMISSION = 110;
    /**
     * Only coarse location is requested.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * EasyPermissions calls this method again once request 110 is granted, and then the granted
	 * branch starts location.
	 */
	@AfterPermissionGranted(REQUEST_LOCATION_PERMISSION)
	private void toAccessLocPer() {
		//如果没有位置权限
		if (!hasLocationPermission()) {
			//还没有到拒绝状态时才请求
			if(!locationPermissionDenied) {
				// Asks only while no denial is recorded. The denial is stored in AppPrefs and
				// restored in onCreateView, so once denied, this screen does not ask again.
				EasyPermissions.requestPermissions(this, getString(R.string.tips_miss_permisson), REQUEST_LOCATION_PERMISSION, locationPermissions);
			}
		}else{
			requestLocation();
		}
	}

	/**
	 * Returns false whenever the fragment is detached.
	 */
	public boolean hasLocationPermission() {
    	if (getActivity()!=null)
    		return EasyPermissions.hasPermissions(getActivity(), locationPermissions);
    	return false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    	// Set for any denied request code, then written to prefs so it survives recreation.
    	locationPermissionDenied = true;
    	LogUtil.error("deny = onPermissionsDenied = " + locationPermissionDenied);
    	AppPrefs.getInstance().setDenyReqLoc(locationPermissionDenied);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result is forwarded so EasyPermissions can call onPermissionsDenied or the annotated
		// toAccessLocPer.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	//--------------权限回调end------------------------------------------


	@Override
	public void onResume() {
		super.onResume();
	}
	//请求主播列表
	private void loadAnchors(final int page) {
		// The loading state appears only while the list is empty, so load-more keeps the existing
		// rows visible.
		StateViewUtils.showLoadingIfEmpty(this.stateView, anchors);
		HomeChannelHelper.getInstance().requestChannelTag("3", page, new HomeChannelHelper.ChannelTagCallback() {
			@Override
			public void onResult(SingleTypeResultInfo data, boolean success) {
				//下面的分页列表
				if (refreshLayout!=null){
					// Both refresh spinners are stopped before the result is handled, whatever the
					// outcome.
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete(true);
				}
				if (!success) {
					// On failure page stays unchanged, so the next load-more asks for the same
					// page again.
					StateViewUtils.showNoSignalIfEmpty(stateView, anchors);
					return;
				} else {
					if (data != null && data.getData() != null) {
						List<AnchorInfo> newAnchors = data.getData();
						if (newAnchors.size() > 0) {
							updateStateView(true, NineShowApplication.appContext.getResources().getString(R.string.sv_show_no_anchor));
							// Example: a refresh returns 20 anchors. Two move to the daily grid,
							// 18 stay in the list, and page becomes 1. The next load-more asks for
							// page 1, appends the results and sets page to 2.
							if (page == 0) {
								LiveHallFragment.this.page = 1;
								anchors.clear();
								anchors.addAll(newAnchors);
								// With a single anchor, it stays in the list and the grid keeps
								// its previous anchors.
								if (anchors.size() > 1) {
									headerAnchors.clear();
									headerAnchors.addAll(anchors.subList(0, 2));
									// removeAll removes by equality, so any element equal to a
									// header anchor also leaves the list.
									anchors.removeAll(headerAnchors);
									dailyAnchorAdapter.setAnchors(headerAnchors);
								}
							} else {
								anchors.addAll(newAnchors);
								LiveHallFragment.this.page++;
							}
							if (anchorAdapter != null) {
								anchorAdapter.notifyDataSetChanged();
							}

						} else {
							updateStateView(false, NineShowApplication.appContext.getResources().getString(R.string.sv_show_no_anchor));
							// For an empty page this call comes after the earlier
							// loadMoreComplete(true), so false is the last value passed.
							refreshLayout.loadMoreComplete(false);
						}
					} else {
						updateStateView(false, NineShowApplication.appContext.getResources().getString(R.string.sv_show_no_anchor));
					}
				}
			}
		});
	}
	/**
	 * 切换大厅当前页
	 */
	public void selectTab(int index){
		if (viewPager != null) {
			// Ignored until onCreateView has created the pager.
			viewPager.setCurrentItem(index);
		}
	}


	/**
	 * Finds the list, state and sign-out views and the list header. It must run before
	 * initAnchorList and initListeners.
	 */
	private void initViews(LayoutInflater inflater) {

		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView.findViewById(R.id.listview);
		signOutView = (TextView) rootView.findViewById(R.id.tv_sign_out);
		stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
		//下面的动态添加的头试图
		headerView = inflater.inflate(R.layout.home_tee_list_header, null);
		dailyAnchorList = (RecyclerView) headerView.findViewById(R.id.rclv_daily_anchor);
	}

	private void updateStateView(boolean hasData, String message) {
		// The network callback can arrive after the fragment is detached, so the state view is
		// updated only while added.
		if (isAdded()) {
			if (stateView != null && anchors != null) {
				StateViewUtils.showEmptyState(stateView, anchors, hasData, message);
			}
		}
	}


	/**
	 * Returns -1 until both the pager and its adapter exist.
	 */
	public int getCurrentTabIndex(){
		if (viewPager != null && pagerAdapter != null)
			return viewPager.getCurrentItem();
		return -1;
	}


	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped.
		if (CommonUtils.isTapTooFast()) return;
		switch (v.getId()) {
			case R.id.tv_sign_out:
				TeenagersAcitvity.start(getActivity(), false);
				break;
			case R.id.ll_empty:
				// Retrying from the empty view reloads from page 0, which replaces the list.
				page = 0;
				loadAnchors(page);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the current province into currentCity and recomputes the tab titles, but only after
	 * onCreateView has built the adapter and locationManager. An empty title array leaves the
	 * strip unchanged, but the adapter is notified either way.
	 */
	public void refreshHallTitle() {
		currentCity = NineShowApplication.province;
		if (pagerAdapter != null && locationManager != null) {
			String[] tags = getTagNames();
			if (tags.length > 0) {
				tabStrip.setTitles(tags);
			}
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Runs on every call, even when the cached rootView is returned without rebuilding.
		currentCity = AppPrefs.getInstance().getNearby();
		if (rootView == null) {
			//加载页面视图
			rootView = inflater.inflate(R.layout.ns_livehall, null);
			normalLayout = (LinearLayout) rootView.findViewById(R.id.ll_normal);
			teenagersLayout = (LinearLayout) rootView.findViewById(R.id.ll_teenagers);
			//调整布局params
			ImageView ivHead_bg = (ImageView) rootView.findViewById(R.id.iv_head_bg);
			MarginLayoutParams params_bg = (MarginLayoutParams)ivHead_bg.getLayoutParams();
			params_bg.height= MarginLayoutParams.MATCH_PARENT;
			// The header background fills its parent except for a 250dp bottom margin.
			params_bg.setMargins(0,0,0, SizeUtils.dp2px(250.0F));
			ivHead_bg.setLayoutParams(params_bg);
			ivHead_bg.setBackgroundResource(R.drawable.fragment_main_bg);

			updateTeenagersMode();
			//顶部状态栏
			initTitleBar();
			viewPager = (ViewPager) rootView.findViewById(R.id.moretab_viewPager);
			// Keeps up to four pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(4);
			tabStrip = (DiscoveryPagerTipsTabSrip) rootView.findViewById(R.id.moretab_indicator);
			positiveEnergyButton = (TextView) rootView.findViewById(R.id.btn_positive_energy);
			locationManager = new HallTagManager(getActivity());
			pagerAdapter = new HallPagerAdapter(getChildFragmentManager(), loadTags());
			viewPager.setAdapter(pagerAdapter);

			tabStrip.selectTab(0);
			tabStrip.setTabBottomMargin(0, 10, 0);
			tabStrip.setTextColorResources(R.color.white, R.color.ns_personal_avatar_stroke_color);
			tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_17));
			tabStrip.setTypefaceStyle(Typeface.DEFAULT_BOLD, 0);
			tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_18));
			tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int position) {
					// Tags are reloaded on each selection to map the position to a name and id.
					// The position is checked against the new list's size first.
					tabStrip.selectTab(position);
					LogUtil.error("-----------onPageSelected-------" + position);
					//统计当前选中的标签
					List<HomeTagInfo.DataBean> tags = loadTags();
					if (position < tags.size()) {
						if ( TextUtils.equals(tags.get(position).getName(), NineShowApplication.province)) {
							UmengStatistics.onEvent("91127");
						}
						if (TextUtils.equals(tags.get(position).getName(), "热门")) {
							UmengStatistics.onEvent("91124");
						}
						if (TextUtils.equals(tags.get(position).getName(), "交友")) {
							UmengStatistics.onEvent("999001");
						}

						int typeID = tags.get(position).getId();
						switch (typeID) {
							case -1:
								// The location permission flow starts only when no province is
								// known yet.
								if (TextUtils.isEmpty(NineShowApplication.province)) {
									toAccessLocPer();
								}
								UmengStatistics.onEvent("91127");
								break;
							case 20:
								UmengStatistics.onEvent("91129");
								break;
							case 2:
								UmengStatistics.onEvent("91130");
								break;
							case 1:
								UmengStatistics.onEvent("91131");
								break;
							case 16:
								UmengStatistics.onEvent("91128");
								break;
							case 4:
								UmengStatistics.onEvent("91126");
								break;
							case 18:
								UmengStatistics.onEvent("500014");
								break;
							case 7:
								int type = 1;
								UmengStatistics.submitClickEvent(type, "91138", 1);
								UmengStatistics.onEvent("91138");
								break;
							case 17:
								UmengStatistics.onEvent("91125");
								break;
							case 200:
								UmengStatistics.onEvent("91003");
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// A double tap on a tab broadcasts its identifier as "current_index".
			tabStrip.setTabDoubleClickListener(tabIdentify -> {
				Bundle data = new Bundle();
				data.putInt("current_index",tabIdentify);
				BroadcastManager.getInstance().sendBroadcast("action_main_page_double_click",data);
			});
			// The strip is bound before item 1 (the hot tab) is selected.
			tabStrip.setViewPager(viewPager);
			viewPager.setCurrentItem(1);

			// Restores the stored denial before anything can call toAccessLocPer.
			locationPermissionDenied = AppPrefs.getInstance().isDenyReqLoc();
			initPositiveEnergyEntry();
			// Order matters: views first, then the list and its initial load, then listeners on
			// those views.
			initViews(inflater);
			initAnchorList();
			initListeners();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached root from its old container so the next onCreateView can return it
		// for a new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	@Override
	public void addActions(IntentFilter intentFilter) {
		intentFilter.addAction("action_login_success");
		intentFilter.addAction("pk_go_pk");
		intentFilter.addAction("action_update_hall_title");
		intentFilter.addAction("action_teenagers_state");
	}

	@Override
	public void onReceive(String action, int resCode, Bundle data) {
		// Login success is received but does nothing here.
		if (action.equals("action_login_success")) {
		}else if("pk_go_pk".equals(action)){
			if(viewPager!=null) {
				// Switches the pager to item 3 after a 150 ms delay.
				viewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(3);
					}
				},150);
			}
		}else if ("action_update_hall_title".equals(action)) {
			refreshHallTitle();
		}else if (TextUtils.equals(action, "action_teenagers_state")) {
			updateTeenagersMode();
		}
	}


    @Override
	public boolean isBroadcastEnabled() {
		return true;
	}
	@Override
	public void onRefresh() {
		this.page = 0;
		loadAnchors(page);
	}


}
