/*
 * Builds a two-column friends list: an ad request runs first, then the anchor-list request, and
 * both callbacks post MSG_DATA_LOADED or MSG_DATA_EMPTY to a Handler that switches between
 * loading, content, empty and no-network views. anchorList and adList are fields that the network
 * callbacks, the handler and the adapter share. In anchorList, type 0 is the today/recommend card,
 * type 1 a section title, type 2 an anchor tile and type 3 the banner slot. A pull-to-refresh, a
 * retry from the state view, or a double-click broadcast restarts the whole chain from
 * requestAdData.
 */
package com.ixvavel.sixninexiu.fragment.makefriends;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MakeFriendsAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.TodayHost;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.MessageParser;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 交友fragment
 */
public class MakeFriendsFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, StateView.OnRetryListener {

    /**
     * Hidden in every state except STATE_CONTENT, so the list and the state view are never visible
     * together.
     */
    private LinearLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Gets anchorList through setData and the banners through setBanners; requestAnchorList reads
     * getBanners() back to decide whether to keep a type 3 slot.
     */
    private MakeFriendsAdapter adapter;
    private StateView stateView;

    /**
     * Arguments for showState; a value outside 0 to 3 matches no branch and leaves the views
     * unchanged.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NO_NETWORK = 3;

    //数据
    private ArrayList<AnchorInfo> anchorList = new ArrayList<>();//不含广告数据
    /**
     * Replaced by the parsed result on each ad response; MSG_DATA_EMPTY clears it, and
     * MSG_DATA_LOADED removes the type 3 slot when it is empty.
     */
    private List<AdvertiseInfo> adList = new ArrayList<>();
    //变量
    private boolean refreshing = false;
    /**
     * Set only by the retry path; while it is true, requestAnchorList shows the loading view even
     * during a refresh.
     */
    private boolean reloading = false;
    private static final String TAG_FRAGMENT_MAKE_FRIENDS = "MakeFriendsFragment";
    /**
     * MSG_DATA_LOADED renders anchorList or the empty view; MSG_DATA_EMPTY wipes both lists and
     * shows the no-network view.
     */
    private static final int MSG_DATA_LOADED = 200;
    private static final int MSG_DATA_EMPTY = 201;

    /**
     * Returning true with the filter below subscribes the fragment to the main page's double-click
     * action.
     */
    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        super.registerFilters(filter);
        filter.addAction("action_main_page_double_click");
    }

    /**
     * A double-click on the main page scrolls to the top and refreshes, but only when
     * current_index is 0; Bundle.getInt returns 0 when that key is missing.
     */
    @Override
    public void onReceive(String action, int tabIndex, Bundle bundle) {
        super.onReceive(action, tabIndex, bundle);
        if ("action_main_page_double_click".equals(action)) {
            int currentIndex = bundle.getInt("current_index");
            if (currentIndex == 0) {
                broadcastManager();
            }
        }
    }

    /**
     * Returns null because onCreateView below inflates the layout itself.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Inflating the view also starts the first load, because initViews leads to setupBackButton
     * and then to requestAdData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        initViews(root);
        return root;
    }

    /**
     * Removing every pending message stops a late network result from updating views that no
     * longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews(View root){
        contentLayout = root.findViewById(R.id.ll_data);
        refreshLayout = root.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recyclerView);
        stateView = root.findViewById(R.id.sv_state_view);
        setupBackButton();
    }

    /**
     * 初始化刷新控件和列表，并开始请求数据
     */
    private void setupBackButton() {
        // Load-more is switched off, so the list changes only by replacing the whole data set.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        stateView.setOnRefreshListener(this);
        // Two columns: types 0, 1 and 3 fill a row, so two type 2 tiles share a row; five tiles
        // after a title take three rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        //type为0、1、3的条目占满两列，其余占一列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 0 || viewType == 1 || viewType == 3) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MakeFriendsAdapter(getActivity());
        adapter.setData(anchorList);
        recyclerView.setAdapter(adapter);
        // Fixed size, no nested scrolling, a 200-view cache and a private view pool keep many
        // inflated rows alive instead of rebinding them while scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Must run after the adapter is set, since the ad callback writes banners into it.
        requestAdData();
    }

    /**
     * 请求广告位数据
     */
    private void requestAdData() {
        NSRequestParams params = new NSRequestParams();
        params.put("position", 27);
        params.put("os", 1);
        // A new reqtime on each call makes every ad request differ from the last.
        params.put("reqtime", System.currentTimeMillis());
        HttpClient2.getInstance().request("https://api.liveshow.example/channel/main/ad", params,
                new ResponseCallback<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo response) {
                        LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "rawJsonResponse = " + rawJsonResponse);
                        // A null response, a code other than 200 or an empty body skips the ad
                        // handling, but the anchor request still runs below.
                        if (response != null && response.getCode() == 200 && !TextUtils.isEmpty(rawJsonResponse)) {
                            adList = MessageParser.parseAdvertiseList(rawJsonResponse);
                            if (!ListUtils.isEmpty(adList)) {
                                LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "adList1 = " + adList.size());
                                if (adapter != null) {
                                    // With ads present, a type 3 entry at index 0 reserves the
                                    // full-width banner row above the anchors.
                                    if (adList != null && adList.size() > 0 && anchorList != null) {
                                        AnchorInfo anchor = new AnchorInfo();
                                        anchor.setType(3);
                                        // This guard keeps a single type 3 slot when both
                                        // callbacks add one: AnchorInfo compares entries without
                                        // a room by their type.
                                        if (!anchorList.contains(anchor)) {
                                            anchorList.add(0, anchor);
                                        }
                                    }
                                    adapter.setBanners(adList);
                                }
                            } else {
                                // With no ads, the current anchorList is rendered at once;
                                // MSG_DATA_LOADED then drops any leftover type 3 slot.
                                handler.sendEmptyMessage(MSG_DATA_LOADED);
                            }
                        }
                        // Anchors are requested only after the ad call finishes, in this branch
                        // and in onFailure, so adList is already set when the anchor result
                        // arrives.
                        requestAnchorList();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "statusCode = " + statusCode + ";errorMsg = " + errorMsg);
                        requestAnchorList();
                    }
                });
    }

    /**
     * 请求主数据
     */
    private void requestAnchorList() {
        // The toast needs isAdded because getResources fails on a detached fragment; the request
        // is still sent when offline.
        if (!CommonUtils.isNetworkAvailable(getActivity()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // A plain pull-to-refresh, with refreshing set and reloading not set, keeps the current
        // view and relies on the refresh header; the first load and a retry show the loading view.
        if (reloading) {
            showState(STATE_LOADING);
        } else if (!refreshing) {
            showState(STATE_LOADING);
        }
        HttpClient2.getInstance().request("https://api.liveshow.example/v2/friend", (NSRequestParams) null,
                (okhttp3.Callback) new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo response) {
                LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "rawJsonResponse = " + rawJsonResponse);
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            // parseAnchorList never returns null; on empty or bad JSON it returns
                            // an empty list.
                            ArrayList<AnchorInfo> temp = parseAnchorList(rawJsonResponse);
                            // Old anchors are cleared only when new ones arrived, so an empty
                            // result keeps the last list. The clear also drops the type 3 slot
                            // that the ad callback added, which is why the next check adds it
                            // back.
                            if (temp != null && temp.size() > 0) {
                                anchorList.clear();
                            }
                            //遍历adapter中有没有广告数据
                            if (adapter.getBanners() != null && adapter.getBanners().size() > 0) {
                                AnchorInfo anchor = new AnchorInfo();
                                anchor.setType(3);
                                if (!anchorList.contains(anchor)) {
                                    anchorList.add(0, anchor);
                                }
                            }
                            // The parsed rows go after the optional banner slot; for example, one
                            // slot plus 9 rows gives 10 entries.
                            anchorList.addAll(temp);
                            LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "mList = " + anchorList.size());
                            if (anchorList != null && anchorList.size() > 0) {
                                handler.sendEmptyMessage(MSG_DATA_LOADED);
                            } else {
                                handler.sendEmptyMessage(MSG_DATA_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_DATA_EMPTY);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_DATA_EMPTY);
                    }
                    // Any non-empty server message is toasted; it queues MSG_DATA_EMPTY only when
                    // the code is not 200, so loaded anchors are not cleared.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                        if (response.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_DATA_EMPTY);
                        }
                    }
                }
                // Refresh and retry flags are reset after every response, so the next request
                // picks its loading view again from scratch.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (reloading) {
                    reloading = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (reloading) {
                    reloading = false;
                }
                ToastUtils.show("请求失败！请重试");
                // A failed request wipes both lists and shows the no-network view with a retry,
                // instead of keeping stale rows.
                handler.sendEmptyMessage(MSG_DATA_EMPTY);
            }
        });
    }

    /**
     * No Looper is passed, so it uses the Looper of the thread that creates the fragment, and all
     * view changes below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // Any row counts, even a lone type 3 slot, so an ads-only result still shows
                    // the content view with just the banner.
                    if (!ListUtils.isEmpty(anchorList)) {
                        showState(STATE_CONTENT);
                        //处理广告
                        if (!ListUtils.isEmpty(adList)) {
                            if (adapter != null) {
                                adapter.setBanners(adList);
                            }
                            LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "adList2 = " + adList.size());
                        } else {
                            // Without ads, the list is passed to removeByType with 3, the type of
                            // the banner slot, so no empty banner row is drawn.
                            anchorList = ListUtils.removeByType(anchorList, 3);
                        }
                        if (adapter != null) {
                            // Called after removeByType because that call can return a different
                            // list instance, which must become both the field and the adapter's
                            // data.
                            adapter.setData(anchorList);
                        }
                    } else {
                        showState(STATE_EMPTY);
                    }
                    LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "requestHandlemList = " + anchorList.size());
                    break;
                case MSG_DATA_EMPTY:
                    anchorList.clear();
                    // Banners are cleared too, so the adapter and the next anchor response see no
                    // ads until requestAdData runs again.
                    adList.clear();
                    if (adapter != null) {
                        adapter.setBanners(adList);
                        adapter.setData(anchorList);
                    }
                    LogUtil.errorWithTag(TAG_FRAGMENT_MAKE_FRIENDS, "adList3 = " + adList.size());
                    // Every failure, including a non-200 code or an empty body, shows the
                    // no-network view, whose retry reaches onRefresh().
                    showState(STATE_NO_NETWORK);
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.finishRefresh();
                    }
                    if (reloading) {
                        reloading = false;
                    }
                      break;
            }
        }
    };

    /**
     * Each state toggles both contentLayout and stateView, so one call fully sets what is on
     * screen.
     */
    private void showState(int state) {
        if (state == STATE_LOADING) {
            ViewUtils2.hideView(contentLayout);
            stateView.showLoading();
        } else if (state == STATE_CONTENT) {
            ViewUtils2.showView(contentLayout);
            stateView.showContent();
        } else if (state == STATE_EMPTY) {
            ViewUtils2.hideView(contentLayout);
            //空视图
            stateView.showEmpty();
        } else if (state == STATE_NO_NETWORK) {
            ViewUtils2.hideView(contentLayout);
            // Uses the application context, which still works after the fragment has detached.
            String msg = NineShowApplication.appContext.getResources().getString(R.string.empty_no_network);
            stateView.showNoNetwork(msg);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * 解析数据
     *
     * @param rawjson 需要解析的json
     */
    private ArrayList<AnchorInfo> parseAnchorList(String rawjson) {
        // This local list hides the anchorList field, so parsing never touches the rows on screen
        // until the caller merges them.
        ArrayList<AnchorInfo> anchorList = new ArrayList<>();
        ArrayList<AnchorInfo> toadyList = new ArrayList<>();
        ArrayList<AnchorInfo> recommendList = new ArrayList<>();
        ArrayList<AnchorInfo> hotList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(rawjson)) {
                JSONObject rootJson = new JSONObject(rawjson);
                // A missing or non-object data key returns an empty list.
                if (rootJson.optJSONObject("data") != null) {
                    JSONObject dataObject = rootJson.optJSONObject("data");
                    // optString returns an empty string for a missing key, so an absent section
                    // skips its parser and keeps its list empty.
                    if (!TextUtils.isEmpty(dataObject.optString("today"))) {
                        JSONArray jsonArray = dataObject.optJSONArray("today");
                        if (jsonArray != null) {
                            toadyList = MessageParser.parseAnchorList(jsonArray);
                        }
                    }
                    if (!TextUtils.isEmpty(dataObject.optString("excelRecommend"))) {
                        JSONArray jsonArray = dataObject.optJSONArray("excelRecommend");
                        if (jsonArray != null) {
                            recommendList = MessageParser.parseAnchorList(jsonArray);
                        }
                    }
                    if (!TextUtils.isEmpty(dataObject.optString("hot"))) {
                        JSONArray jsonArray = dataObject.optJSONArray("hot");
                        if (jsonArray != null) {
                            hotList = MessageParser.parseAnchorList(jsonArray);
                        }
                    }

                    // The today list alone never produces rows; with no recommend and no hot
                    // entries the result is empty.
                    if (recommendList.size() == 0 && hotList.size() == 0) {
                        return anchorList;
                    } else if (recommendList.size() + hotList.size() < 6) {
                        ArrayList<AnchorInfo> tempList = new ArrayList<>();
                        if (recommendList.size() == 0 && hotList.size() > 0) {
                            tempList.addAll(hotList);
                        } else if (recommendList.size() > 0 && hotList.size() == 0) {
                            tempList.addAll(recommendList);
                        } else {
                            tempList.addAll(recommendList);
                            tempList.addAll(hotList);
                        }
                        anchorList.addAll(ListUtils.setTypeForAll(tempList, 2));
                    } else {
                        // With 6 or more entries, recommend entries lead to the merged layout;
                        // with none, the result is a 热门 title plus the hot tiles, so 8 hot entries
                        // give 9 rows.
                        if (recommendList.size() > 0) {
                            anchorList = mergeAnchorLists(toadyList, recommendList, hotList);
                        } else {
                            AnchorInfo hotTitle = new AnchorInfo();
                            hotTitle.setType(1);
                            hotTitle.setNickname("热门");
                            anchorList.add(hotTitle);
                            anchorList.addAll(ListUtils.setTypeForAll(hotList, 2));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, before any rows are added, so bad
            // JSON yields an empty list.
            e.printStackTrace();
        }
        return anchorList;
    }

    /**
     * 合并数据
     *
     * @param todayList     今日数据，反转后放入TodayHost
     * @param recommendList 推荐的数据源
     * @param hotList       热门数据
     */
    private ArrayList<AnchorInfo> mergeAnchorLists(ArrayList<AnchorInfo> todayList, ArrayList<AnchorInfo> recommendList, ArrayList<AnchorInfo> hotList) {
        // Requires a non-empty recommendList, because index 0 is read with no check;
        // parseAnchorList only calls it when recommendList.size() > 0.
        ArrayList<AnchorInfo> mergeList = new ArrayList<>();
        TodayHost todayHost = new TodayHost();
        // The reverse works in place, so the caller's today list also ends up reversed.
        if (!ListUtils.isEmpty(todayList)) {
            Collections.reverse(todayList);
        }
        todayHost.setTodayHostList(todayList);
        //开始对recommendList做处理
        AnchorInfo anchorInfoLeft = recommendList.get(0);
        // The first recommend entry always fills the left side of the type 0 card; the second,
        // when present, fills the right side.
        todayHost.setAnchorInfoLeft(anchorInfoLeft);
        // One or two recommend entries go only into the card; for example, 2 recommend and 4 hot
        // give the card, the title and 4 tiles, 7 rows.
        if (recommendList.size() == 1) {
            //推荐数据只有一个
            AnchorInfo toadyHostAnchor = new AnchorInfo();
            toadyHostAnchor.setTodayHost(todayHost);
            toadyHostAnchor.setType(0);
            mergeList.add(toadyHostAnchor);
        } else if (recommendList.size() == 2) {
            AnchorInfo anchorInfoRight = recommendList.get(1);
            todayHost.setAnchorInfoRight(anchorInfoRight);
            AnchorInfo toadyHostAnchor = new AnchorInfo();
            toadyHostAnchor.setTodayHost(todayHost);
            toadyHostAnchor.setType(0);
            mergeList.add(toadyHostAnchor);
        } else {
            // With three or more, the entries after the card are passed to excludeAndSetType with
            // the two card entries and type 2, and its result follows the card.
            AnchorInfo anchorInfoRight = recommendList.get(1);
            todayHost.setAnchorInfoRight(anchorInfoRight);
            AnchorInfo toadyHostAnchor = new AnchorInfo();
            toadyHostAnchor.setTodayHost(todayHost);
            toadyHostAnchor.setType(0);
            mergeList.add(toadyHostAnchor);
            List<AnchorInfo> list = ListUtils.excludeAndSetType(recommendList, 2, anchorInfoLeft, anchorInfoRight);
            mergeList.addAll(list);
        }
        //add 热门
        AnchorInfo hotTitle = new AnchorInfo();
        // The type 1 title spans both columns because of the span lookup, so hot tiles start on a
        // new row.
        hotTitle.setType(1);
        hotTitle.setNickname("热门");
        mergeList.add(hotTitle);
        // Hot entries are set to type 2 so each takes one grid column.
        mergeList.addAll(ListUtils.setTypeForAll(hotList, 2));
        return mergeList;
    }

    /**
     * 重试
     */
    @Override
    public void onRefresh() {
        // Retry from the state view sets reloading as well as refreshing, so requestAnchorList
        // shows the full loading view, not just the refresh header.
        reloading = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh reloads ads first; anchors follow in the ad callback.
        refreshing = true;
        requestAdData();
    }

    public void broadcastManager() {
            // The null checks let the broadcast arrive before the views exist, in which case it is
            // ignored.
            if (refreshLayout != null&&recyclerView != null&&recyclerView.getLayoutManager()!=null) {
                recyclerView.scrollToPosition(0);
                // autoRefresh runs through the refresh layout, whose listener is this fragment, so
                // the reload goes through onRefresh and sets refreshing.
                refreshLayout.autoRefresh();
            }
    }
}
