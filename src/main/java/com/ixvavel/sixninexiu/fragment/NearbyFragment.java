/*
 * Shows a city-filtered list of live anchors in a ListView whose header holds a location bar and a
 * two-column grid of featured anchors. Loading starts from lazyLoad, a pull-to-refresh, a retry in
 * the state view, a double-click broadcast on the main page, or a located city seen in onResume;
 * each of these calls requestCityData, which fetches page 0 and rebuilds both lists. Load-more
 * calls loadPage, which appends later pages to the same static list and advances page. cityId,
 * page and the two static anchor lists are shared by both requests, and initViews must run before
 * initData so the header views exist.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.AnchorGridAdapter;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPositionInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class NearbyFragment extends BaseFragment2 implements StateView.OnRetryListener {
    /**
     * Static, so every instance of this fragment shares the same list, and it outlives any one
     * view; the list adapter is built on it, so clearing it or adding to it changes what the list
     * shows.
     */
    private static final ArrayList<AnchorInfo> anchors = new ArrayList<>();
    /**
     * Holds at most the first two anchors of a refresh, shown in the header grid instead of the
     * list.
     */
    private static final ArrayList<AnchorInfo> topAnchors = new ArrayList<>();
    /**
     * Next page index for load-more: a refresh fetches page 0 and sets this to 1, and each
     * non-empty load-more result adds one.
     */
    private int page = 1;
    /**
     * 城市的编号
     */
    private int cityId = 0;
    private StateView stateView;

    /**
     * 定位
     */
    private TextView titleView;

    /**
     * Tappable hint in the header, visible when location is off; tapping it sends the user to
     * system settings.
     */
    private View locationHintView;
    private HttpClient apiClient;
    private TypePageAdapter anchorAdapter;
    private ArrayList<AnchorInfo> pendingAnchors = new ArrayList<>();
    private String cityName;
    /**
     * A response holding exactly this many items means another page may exist; fewer ends
     * load-more.
     */
    private int pageSize = 20;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set to 1 when the location hint is tapped so the next onResume checks location again and
     * then resets it to 0.
     */
    private int locationRequested = 0;
    private View headerView;
    private RecyclerView recyclerView;
    private AnchorGridAdapter gridAdapter;
    private ListView listView;
    private View emptyView;
    /**
     * True after a refresh that returned no anchors.
     */
    private Boolean isEmptyState = false;

    /**
     * Does nothing if initViews has not yet inflated the header.
     */
    private void initRecyclerView() {
        if (headerView != null) {
            recyclerView=headerView.findViewById(R.id.rclv_daily_anchor);
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            // The click callback gets a position in topAnchors, tags the anchor as entered from
            // the nearby tab, opens its room and logs two stats events.
            gridAdapter = new AnchorGridAdapter(getActivity(), null, (position, view) -> {
                if (topAnchors.size() >= position) {
                    AnchorInfo anchor = topAnchors.get(position);
                    anchor.setEnterFrom(TabTitles.nearbyTab);
                    CommonUtils.enterRoom(getActivity(), anchor);
                    UmengStatistics.onEvent("91122");
                    UmengStatistics.onEvent("91135");
                }
            });
            recyclerView.setAdapter(gridAdapter);
            // Two columns with every item taking one span, so the grid shows the two featured
            // anchors side by side.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Retry from the state view reloads from the first page.
     */
    @Override
    public void onRefresh() {
        requestCityData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        stateView.setOnRefreshListener(this);
        // If the app-level location check fails, opens this app's details page in system settings;
        // otherwise opens the system location settings. Either way onResume will check again on
        // return.
        locationHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLocationOpEnabled(getContext())) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(intent);
                }else {
                    Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivityForResult(locationIntent, 0);
                }
                locationRequested = 1;
            }
        });
        // Load-more asks for the page stored in page, which loadPage advances on success.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadPage(page);
            }
        });
        // Both pull-to-refresh and autoRefresh end here and restart from page 0.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestCityData();
            }

        });
    }

    /**
     * Runs when the fragment is first shown, so the first fetch waits until then.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        requestCityData();
    }

    public void scrollToTopAndRefresh() {
        // Returns early before initViews has run or while a refresh is in progress, so a repeat
        // double-click does not start a second request.
        if (refreshLayout == null || listView == null || refreshLayout.isRefreshing()) {
            return;
        }
        listView.setSelection(0);
        // autoRefresh triggers the pull handler's onRefreshBegin, which calls requestCityData.
        refreshLayout.autoRefresh();
    }

    /**
     * Refresh request: always fetches page 0 for the current cityId and replaces both lists in
     * onSuccess.
     */
    private void requestCityData() {
        LogUtil.error("initTypePageData " + cityId);
        // The loading state shows only when nothing is in the list yet, so a refresh over existing
        // data keeps it visible.
        StateViewUtils.showLoadingIfEmpty(stateView, anchors);
        apiClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", cityId);
        params.put("page", 0);
        apiClient.get("https://api.liveshow.example/channel/main/city", params, new BaseJsonHttpResponseHandler<AnchorPositionInfo>() {
            @Override
            protected AnchorPositionInfo parseResponse(String rawJsonData, boolean isFailure) {
                AnchorPositionInfo anchorPositionInfo;
                Gson gson = new GsonBuilder().create();
                try {
                    anchorPositionInfo = gson.fromJson(rawJsonData, AnchorPositionInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    anchorPositionInfo = null;
                }
                return anchorPositionInfo;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorPositionInfo anchorPositionInfo) {
                // Load-more is left enabled so the user can try again; the state view shows only
                // if the list is empty, as a no-nearby message when the network is up or a
                // no-signal message with a toast when it is down.
                throwable.printStackTrace();
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                if (NetworkUtils.isNetworkConnected()) {
                    StateViewUtils.showEmptyState(stateView, anchors, false, NineShowApplication.instance.getResources().getString(R.string.sv_show_no_nearby));
                } else {
                    ToastUtils.show(NineShowApplication.instance.getResources().getString(R.string.request_no_network));
                    StateViewUtils.showNoSignalIfEmpty(stateView, anchors, NineShowApplication.instance.getResources().getString(R.string.empty_no_network));
                }
            }

            // Returns at once if the fragment is no longer attached, since the adapter and
            // resources below need an activity.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorPositionInfo response) {
                //分类列表数据
				if(getActivity() == null){
					return;
				}
                // Both lists are cleared first so a refresh replaces the data; the grid is reset
                // even if the response turns out empty.
                if (anchors != null && anchors.size() > 0) {
                    anchors.clear();
                }
                topAnchors.clear();
                gridAdapter.setAnchors(topAnchors);

                // The adapter is built only once, bound to the static anchors list, so later
                // refreshes reuse it and see the new contents.
                if(anchorAdapter == null){
                    anchorAdapter = new TypePageAdapter(getActivity(), anchors, false);
                    anchorAdapter.setAnchors(topAnchors);
                }
                // Stays false unless a full page arrives or the response is null, which turns
                // load-more off.
                boolean hasMore = false;

                // Only a code of 200 with at least one anchor counts as data; anything else goes
                // to the empty branch.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    if (!isEmptyState) {
                        emptyView.setVisibility(View.GONE);
                    }
                    isEmptyState = false;
                    // A refresh loads page 0, so the next load-more asks for page 1.
                    page = 1;
                    // For example, 20 items with pageSize 20 leaves load-more on; 13 items turns
                    // it off.
                    if (response.getData().size() == pageSize) {
                        hasMore = true;
                    }
                    anchors.addAll(response.getData());
                    // With two or more anchors, the first two move to the header grid. For
                    // example, 20 loaded gives 2 in the grid and 18 in the list. With a single
                    // anchor, topAnchors stays empty.
                    if (anchors.size() > 1) {
                        topAnchors.clear();
                        topAnchors.addAll(anchors.subList(0, 2));
                        anchors.removeAll(topAnchors);
                        gridAdapter.setAnchors(topAnchors);
                        LogUtils.logObjects(new Object[]{anchors.size() + ""});
                    }
                    // Setting the adapter here, after the header was added in initData, also
                    // resets the list position.
                    listView.setAdapter(anchorAdapter);
                    StateViewUtils.showEmptyState(stateView, anchors, true,
                            getActivity() == null ?
                                    NineShowApplication.instance.getResources().getString(R.string.sv_show_no_nearby) :
                                    getActivity().getResources().getString(R.string.sv_show_no_nearby)
                    );
                }
                else {
                    // A null response, from a parse error or a missing body, leaves load-more on;
                    // a valid but empty response turns it off.
                    if (response == null) {
                        hasMore = true;
                    }
                    emptyView.setVisibility(View.GONE);
                    isEmptyState = true;
                    StateViewUtils.showEmptyState(stateView, anchors, false,
                            getActivity() == null ?
                                    NineShowApplication.instance.getResources().getString(R.string.sv_show_no_nearby) :
                                    getActivity().getResources().getString(R.string.sv_show_no_nearby)
                    );
                }

                // Runs for both branches to stop the pull animation and set whether load-more
                // stays available.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(hasMore);
                }
            }
        });
    }

    /**
     * Tells other screens to refresh the hall title after the saved nearby city changes.
     */
    public void sendTitleUpdateBroadcast() {
        BroadcastManager.getInstance().sendBroadcast("action_update_hall_title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared HTTP client is taken here, before any view callback can issue a request.
        apiClient = HttpClient.getInstance();
    }

    @Override
    public void onReceive(String action, int index, Bundle extras) {
        super.onReceive(action, index, extras);
        // Index 2 is the main page tab that this fragment answers to; other indexes are ignored.
        if ("action_main_page_double_click".equals(action)) {
            final int currentIndex = extras.getInt("current_index");
            if (currentIndex == 2) {
                scrollToTopAndRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a city has just been located, cityId and the title follow it and the list is
        // refetched; the flag is cleared below so this runs once per location result.
        if (NineShowApplication.cityAutoLocated) {
            cityId = CommonUtils.getProvinceCode(NineShowApplication.province);
            // The title is null before initLocationHeader has run, so the title, saved city and
            // broadcast are skipped but the fetch still happens.
            if (titleView != null) {
                titleView.setText(NineShowApplication.province);
                if (!TextUtils.isEmpty(NineShowApplication.province)) {
                    AppPrefs.getInstance().setNearby(NineShowApplication.province);
                }
                sendTitleUpdateBroadcast();
            }
            requestCityData();
        }
        LogUtil.error("initTypePageData2 " + cityId);
        NineShowApplication.cityAutoLocated = false;
        // Only after the user left through the location hint: if location now passes the app
        // check, the hint is hidden and the city picker opens; otherwise the hint stays visible.
        if (locationRequested == 1) {
            locationRequested = 0;
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // 判断是否开启GPS定位
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isLocationEnabled = CommonUtils.isLocationOpEnabled(getContext());
            if (isLocationEnabled) {
                locationHintView.setVisibility(View.GONE);
                if (getActivity() != null) {
                    // SubPageActivity hosts whichever fragment class is passed in this extra, here
                    // the city picker.
                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", CityPickerFragment.class);
                    startActivity(intent);
                }
            } else {
                locationHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load-more request for one page; unlike requestCityData it only appends to anchors and never
     * touches the header grid.
     */
    private void loadPage(int curPage) {
        apiClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", cityId);
        params.put("page", curPage);
        apiClient.get("https://api.liveshow.example/channel/main/city", params, new BaseJsonHttpResponseHandler<AnchorPositionInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected AnchorPositionInfo parseResponse(String rawJsonData, boolean isFailure) {
                AnchorPositionInfo anchorPositionInfo;
                Gson gson = new GsonBuilder().create();
                try {
                    anchorPositionInfo = gson.fromJson(rawJsonData, AnchorPositionInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // The toast runs in parseResponse, before the handler's success or failure
                    // callback.
                    ToastUtils.show(getActivity(), "数据解析异常，请重试");
                    anchorPositionInfo = null;
                }
                return anchorPositionInfo;
            }

            // Leaves load-more on after a failed request so the user can try again.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorPositionInfo anchorPositionInfo) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorPositionInfo response) {
                // Same rule as the refresh: exactly pageSize items keeps load-more on, a null
                // response also keeps it on, and an empty list turns it off.
                boolean hasMore = false;
                if (response != null) {
                    if (response.getData() != null && response.getData().size() > 0 && getActivity() != null) {
                        if (response.getData().size() == pageSize) {
                            hasMore = true;
                        }
                        // The append and notify run on the UI thread, and only once the adapter
                        // exists from a prior successful refresh.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (anchorAdapter != null) {
                                    anchors.addAll(response.getData());
                                    anchorAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // Runs as soon as the task is posted, so a load-more after a refresh moves
                        // page from 1 to 2.
                        page++;
                    }
                } else {
                    hasMore = true;
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(hasMore);
                }
            }

        });
    }

    /**
     * Sets up the location bar in the header: its click opens the city picker, and its title and
     * hint follow the known province, the saved city, or neither.
     */
    private void initLocationHeader(final View root) {
        RelativeLayout groupLayout = root.findViewById(R.id.group_layout);
        final ImageView groupIcon = groupLayout.findViewById(R.id.group_icon);
        final ImageView bottomPlaceholder = groupLayout.findViewById(R.id.iv_placeholder_bottom);
        groupIcon.setImageResource(R.drawable.ic_group_location);
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", CityPickerFragment.class);
                    startActivity(intent);
                }
            }
        });

        // Height is read in a posted task because it is zero until layout; the placeholder gets
        // the bar height minus 130 dp, so a 400 px bar at 2x density leaves 140 px.
        groupLayout.post(new Runnable() {
			
			@Override
			public void run() {
				int height = groupLayout.getHeight();
				bottomPlaceholder.getLayoutParams().height = height - SizeUtils.dp2px(130.0F);
			}
		});
        
        TextView groupEnter = root.findViewById(R.id.group_enter);
        titleView = root.findViewById(R.id.group_title);
        groupEnter.setText("城市");
        groupEnter.setVisibility(View.GONE);
        // With no located province, the saved city is shown unless it equals "附近", in which case
        // the title asks the user to choose a city.
        if (TextUtils.isEmpty(NineShowApplication.province)) {
            if (!AppPrefs.getInstance().getNearby().equals("附近")) {
                titleView.setText(AppPrefs.getInstance().getNearby());
            } else {
                titleView.setText("选择城市");
            }
            // The hint appears if either GPS is off or the app's location check fails.
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // 判断是否开启GPS定位
            if (locationManager != null) {
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGpsEnabled || !CommonUtils.isLocationOpEnabled(getContext())) {
                    locationHintView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A located province is shown, saved and broadcast, and the hint is hidden.
            titleView.setText(NineShowApplication.province);
            AppPrefs.getInstance().setNearby(NineShowApplication.province);
            sendTitleUpdateBroadcast();
            locationHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        stateView = rootView.findViewById(R.id.sv_state_view);
        listView = rootView.findViewById(R.id.listview);
        // Inflated without a parent; it gets its layout params when added to the list as a header.
        headerView = inflater.inflate(R.layout.ns_livehall_mainpage_list_groupitem, null);
        // The hint and empty views belong to the header, not to the fragment root.
        locationHintView = headerView.findViewById(R.id.iv_title_ico);
        emptyView = headerView.findViewById(R.id.ll_null_date);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Order matters: the header must be set up and its grid built before it is added, and it
        // is added before any adapter is set in onSuccess.
        refreshLayout.setLoadMoreEnable(true);
        initLocationHeader(headerView);
        initRecyclerView();
        listView.addHeaderView(headerView);
        // The saved city is used only when no province is located and the saved value is not "附近";
        // otherwise the located province decides cityId.
        if (TextUtils.isEmpty(NineShowApplication.province) && !AppPrefs.getInstance().getNearby().equals("附近")) {
            cityId = CommonUtils.getProvinceCode(AppPrefs.getInstance().getNearby());
        } else {
            cityId = CommonUtils.getProvinceCode(NineShowApplication.province);
        }
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        super.registerFilters(filter);
        // Subscribes to main-page double-clicks, which onReceive turns into a scroll and refresh.
        filter.addAction("action_main_page_double_click");
    }

    @Override
    public String getPageName() {
        return "首页同城";
    }

    /**
     * Returning true makes the base class deliver registered broadcasts to onReceive.
     */
    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_livehall_typepage_list;
    }
}
