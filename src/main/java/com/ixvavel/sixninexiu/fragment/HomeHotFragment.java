/*
 * Builds the hot tab of the home page from three kinds of requests: banner ads, the main anchor
 * feed with its paged hot rooms, and the home category tags. loadMainData fills the raw source
 * lists, picks a few special anchors, and calls refreshAllLists. That method clears the derived
 * lists, fills today's selection, recommendation, new-anchor and audio groups at random, removes
 * repeats by uid, places use-card rooms, and rebuilds the adapters through setupTagAdapter. A pull
 * refresh reloads everything only when refreshInterval has passed since the last successful load;
 * otherwise it only refetches use-card rooms through the handler. Load-more appends further hot
 * pages and resumes use-card placement where insertUseCardRooms stopped, and broadcasts can
 * trigger scroll-and-refresh, a reload or a random room.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.AnchorGridAdapter;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter4;
import com.ixvavel.sixninexiu.adapter.MoreChildAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.HomeTagManager;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.ScrollGridLayoutManager;
import com.ixvavel.sixninexiu.view.StateView;
import com.tencent.qcloud.tim.uikit.utils.WrapContentLinearLayoutManager;
import com.ixvavel.sixninexiu.view.dialog.BanUniversalDialog;
import com.tencent.bugly.crashreport.CrashReport;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * StateView.OnRetryListener is met by onRefresh, so the state view's retry button reloads the ads
 * and the main feed.
 */
public class HomeHotFragment extends BaseFragment3
        implements StateView.OnRetryListener {

    /**
     * Caps the use-card rooms that fillBestNewAnchors may place at the front to its first two loop
     * passes, and sets how often the swap in adjustFirstRooms repeats.
     */
    private static final int    SKIP_COUNT      = 2;
    private static final long   TIMEOUT_SECONDS = 30L;
    /**
     * Base index for use-card rooms from the eleventh onward in insertUseCardRooms: the k-th such
     * room goes to k * 3 + 20, that is 23, 26, 29 and so on.
     */
    private static final int    INSERT_OFFSET   = 20;
    /**
     * Banner entries, replaced on each non-empty ad response and handed to tagAdapter both when
     * ads arrive and whenever the adapter is rebuilt.
     */
    private List<AdvertiseInfo>       advertises          = new ArrayList<>();
    /**
     * The lists from here through useCardList that mirror fields of the main response are cleared
     * and refilled in loadMainData; the derived ones are cleared at the start of refreshAllLists.
     */
    private ArrayList<AnchorInfo>     excelRecommendList  = new ArrayList<>();
    private ArrayList<AnchorInfo>     recommendList       = new ArrayList<>();
    /**
     * Hot anchors whose uid is in neither today's selection nor the recommendation group;
     * fillBestNewAnchors tops up from this pool.
     */
    private ArrayList<AnchorInfo>     hotExcludeList      = new ArrayList<>();
    /**
     * Union of today's selection and the recommendation group, used only to compute
     * hotExcludeList.
     */
    private ArrayList<AnchorInfo>     selectedAllList     = new ArrayList<>();
    /**
     * Union of the excel, recommend, new and audio lists, used to compute hotNotInSourceList.
     */
    private ArrayList<AnchorInfo>     sourceList          = new ArrayList<>();
    /**
     * Every anchor already placed in an upper group; loadHotRooms also filters each new hot page
     * against it, so a later page cannot repeat them.
     */
    private ArrayList<AnchorInfo>     finalList           = new ArrayList<>();
    private ArrayList<AnchorInfo>     newRecommendList    = new ArrayList<>();
    private ArrayList<AnchorInfo>     recommendAudioRoomList = new ArrayList<>();
    private ArrayList<AnchorInfo>     pkAnchorList           = new ArrayList<>();
    private ArrayList<AnchorInfo>     pkShowList             = new ArrayList<>();
    private ArrayList<AnchorInfo>     hotList                = new ArrayList<>();
    private ArrayList<AnchorInfo>     todaySelectionList     = new ArrayList<>();
    private ArrayList<AnchorInfo>     recommendSelection     = new ArrayList<>();
    private ArrayList<AnchorInfo>     bestNewAnchorList      = new ArrayList<>();
    private ArrayList<AnchorInfo>     audioRecommendList     = new ArrayList<>();
    /**
     * Bottom hot group. refreshAllLists replaces this field with a fresh list before
     * setupTagAdapter builds the adapter, so the adapter and later loadHotRooms appends share that
     * one list object.
     */
    private ArrayList<AnchorInfo>     hotSortedList          = new ArrayList<>();
    private ArrayList<AnchorInfo>     hotNotInSourceList     = new ArrayList<>();
    private ArrayList<AnchorInfo>     room666List            = new ArrayList<>();
    private ArrayList<AnchorInfo>     room999List            = new ArrayList<>();
    /**
     * Use-card rooms without the first one, which is held in useCardAnchor. adjustFirstRooms and
     * fillBestNewAnchors take entries off the front, so this list shrinks during a single
     * refreshAllLists.
     */
    private ArrayList<AnchorInfo>     useCardList            = new ArrayList<>();
    /**
     * Incremented by TickRunnable and reset to 0 once it reaches Integer.MAX_VALUE, so it never
     * overflows.
     */
    private int                       tickCount              = 0;
    private View                      rootView;
    private View                      headerView;
    /**
     * Next hot-room page to request. It is reset to 1 on a full reload and advanced only after a
     * non-empty page arrives while tagAdapter exists.
     */
    private int                       page;
    private LinearLayout              containerLayout;
    private PtrClassicFrameLayout     ptrLayout;
    private ExpandableListView        expandListView;
    private StateView                 stateView;
    /**
     * Time of the last successful main load. A value of 0 means nothing has loaded yet, and
     * onResume then skips its delayed refresh.
     */
    private long                      lastLoadTime;
    /**
     * Once true, later failures keep the shown content instead of switching the state view to
     * empty or no-network, and loadAds no longer shows the loading state.
     */
    private boolean                   dataLoaded;
    /**
     * First recommendList entry with isTop == 1. It is placed first in today's selection and
     * removed from the hot and recommend lists so it appears only once.
     */
    private AnchorInfo                topAnchor;
    private View[]                    tabViews;
    /**
     * First entries with room type 8 in room666List and room999List; refreshAllLists puts them at
     * the head of recommendSelection.
     */
    private AnchorInfo                room666Anchor;
    private AnchorInfo                room999Anchor;
    private AnchorListAdapter4        tagAdapter;
    private MoreChildAdapter          childAdapter;
    /**
     * First use-card room of the latest response; putUseCardFirst puts it at index 1 of the header
     * grid.
     */
    private AnchorInfo                useCardAnchor;
    /**
     * 120000 ms. Below this age a pull refresh only refetches use-card rooms instead of reloading
     * everything.
     */
    private final int                 refreshInterval = 2 * 60 * 1000;//刷新间隔2分钟
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    loadUseCardRoom();
                    break;
            }
        }
    };
    private ViewPager viewPager = null;

    AnchorGridAdapter dailyAdapter      = null;
    RecyclerView      recyclerView;
    ArrayList<AnchorInfo> pendingList = new ArrayList<>();
    /**
     * Triggers the pull-to-refresh animation and its reload; onResume posts it with a one-second
     * delay and onDestroyView removes it. Exceptions go to the crash reporter instead of escaping.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                HomeHotFragment.this.ptrLayout.autoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(new Exception("首页刷新崩溃埋点 messaage = " + e.getMessage()));
            }
        }
    };

    private void loadAds() {
        // The loading state appears only before the first successful main load, so a later refresh
        // keeps the content on screen.
        if (!dataLoaded && stateView != null) {
            stateView.showLoading();
        }
        HttpClient.getInstance().request("https://api.9xiu.com/channel/main/ad", new NSRequestParams(), new BaseJsonHttpResponseHandler<AdvertiseResultInfo>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, AdvertiseResultInfo resultInfo) {
                // On code 200 with data, the banners replace the old ones and are pushed into an
                // existing adapter; if the adapter is not built yet, setupTagAdapter picks them up
                // later from advertises.
                if (resultInfo != null && resultInfo.getCode() == 200) {
                    if (resultInfo.getData() != null && resultInfo.getData().size() > 0) {
                        advertises.clear();
                        advertises.addAll(resultInfo.getData());
                        if (advertises != null && advertises.size() != 0 && getActivity() != null && tagAdapter != null) {
                            tagAdapter.setBanners(advertises, true);
                            tagAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty ad list removes the whole header view, which also holds the
                        // daily grid and the category tag row.
                        expandListView.removeHeaderView(headerView);
                    }
                } else {
                    // A non-200 code shows a toast with the code and message; a null result, as
                    // after a parse error, does nothing here.
                    if (resultInfo != null) {
                        ToastUtils.showToast(getActivity(), "服务器异常   code = " + resultInfo.getCode() + "  " + resultInfo.getMessage());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected AdvertiseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                AdvertiseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, AdvertiseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                }
                return result;
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String response, AdvertiseResultInfo resultInfo) {
                // Ends both the pull-refresh and load-more indicators, passing true to
                // loadMoreComplete.
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                    ptrLayout.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * 登陆判断
     */
    private boolean checkLogin() {
        // Returns false when the fragment has no activity, even for a logged-in user. When the
        // user is not logged in, it opens the login screen and also returns false.
        boolean isLogin = PermissionHelper.getInstance().isLogin(getActivity());
        if (getActivity() == null) return false;
        if (!isLogin) {   //跳转至登录
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginEntryActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    private void loadMainData() {
        // Main feed request. A valid response refills the raw lists, records the load time and
        // rebuilds every group through refreshAllLists.
        HttpClient.getInstance().request("https://api.9xiu.com/v2/main", new NSRequestParams(), new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String response, MoreTypeResultInfo moreTypeResultInfo) {
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                // Before the first successful load, a failure shows the empty state if the network
                // is up, and otherwise a no-network toast and state; after that, the existing
                // content stays.
                if (!dataLoaded) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        stateView.showEmpty(NineShowApplication.instance.getResources()
                                .getString(R.string.sv_show_no_anchor));
                    } else {
                        ToastUtils.showToast(NineShowApplication.instance.getResources()
                                .getString(R.string.request_no_network));
                        stateView.showNoNetwork(getContext().getResources()
                                .getString(R.string.empty_no_network));
                    }
                }
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s, MoreTypeResultInfo moreTypeResultInfo) {
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                if (moreTypeResultInfo != null && moreTypeResultInfo.getCode() == 200) {
                    if (moreTypeResultInfo.getData() != null) {
                        dataLoaded = true;
                        if (stateView != null) {
                            stateView.showContent();
                        }
                        lastLoadTime = System.currentTimeMillis();
                        // Only the raw lists are cleared here; the derived groups are cleared in
                        // refreshAllLists.
                        excelRecommendList.clear();
                        recommendList.clear();
                        newRecommendList.clear();
                        pkAnchorList.clear();
                        pkShowList.clear();
                        hotList.clear();
                        room666List.clear();
                        room999List.clear();
                        recommendAudioRoomList.clear();
                        useCardList.clear();
                        // Each section is added only when present, so a missing section leaves its
                        // list empty for this load.
                        if (moreTypeResultInfo.getData().getRoom666() != null) {
                            room666List.addAll(moreTypeResultInfo.getData().getRoom666());
                        }
                        if(moreTypeResultInfo.getData().getRoom999() != null){
                            room999List.addAll(moreTypeResultInfo.getData().getRoom999());
                        }
                        if (moreTypeResultInfo.getData().getExcelRecommend() != null)
                            excelRecommendList.addAll(moreTypeResultInfo.getData().getExcelRecommend());
                        // The special anchors are searched only when recommend is present. The 666
                        // and 999 searches scan their own lists, and without recommend all three
                        // keep their previous values.
                        if (moreTypeResultInfo.getData().getRecommend() != null) {
                            recommendList.addAll(moreTypeResultInfo.getData().getRecommend());
                            findRoom666Anchor();
                            findRoom999Anchor();
                            findTopAnchor();
                        }
                        if (moreTypeResultInfo.getData().getNewRecommend() != null)
                            newRecommendList.addAll(moreTypeResultInfo.getData().getNewRecommend());
                        if (moreTypeResultInfo.getData().getRecommendAudoRoom() != null) {
                            recommendAudioRoomList.addAll(moreTypeResultInfo.getData().getRecommendAudoRoom());
                            // Fires a statistics event when the response holds more than five
                            // audio rooms.
                            if(moreTypeResultInfo.getData().getRecommendAudoRoom().size()>5){
                                UmengStatistics.onEvent("500012");
                            }
                        }
                        if (moreTypeResultInfo.getData().getPkAnchor() != null)
                            pkAnchorList.addAll(moreTypeResultInfo.getData().getPkAnchor());
                        if (moreTypeResultInfo.getData().getPkShow() != null)
                            pkShowList.addAll(moreTypeResultInfo.getData().getPkShow());
                        if (moreTypeResultInfo.getData().getHot() != null)
                            hotList.addAll(moreTypeResultInfo.getData().getHot());
                        // The first use-card room is split off into useCardAnchor for the header
                        // grid, and the rest stay for the lower groups. A null section leaves
                        // useCardAnchor as it was.
                        if (moreTypeResultInfo.getData().getUseCardRoom() != null){
                            useCardList.addAll(moreTypeResultInfo.getData().getUseCardRoom());
                            if(useCardList.size() != 0){
                                useCardAnchor = useCardList.get(0);
                                useCardList.remove(0);
                            }else {
                                useCardAnchor = null;
                            }
                        }
                        // Measures how long refreshAllLists takes and logs the duration.
                        long refreshStart = System.currentTimeMillis();
                        refreshAllLists(false);
                        LogUtil.error("time = "+(System.currentTimeMillis() - refreshStart));
                    } else {
                        if (!dataLoaded) {
                            stateView.showEmpty(NineShowApplication.instance.getResources()
                                    .getString(R.string.sv_show_no_anchor));
                        }

                    }
                } else {
                    if (!dataLoaded) {
                        stateView.showEmpty(NineShowApplication.instance.getResources()
                                .getString(R.string.sv_show_no_anchor));
                    }
                }
            }
            @Override
            protected MoreTypeResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                MoreTypeResultInfo result = null;
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonData);
                    if (jsonObject.optInt("code") == 200) {
                        result = gson.fromJson(rawJsonData, MoreTypeResultInfo.class);
                    }else if (jsonObject.optInt("code") == 5201){
                        final BanUniversalBean ban = new BanUniversalBean();
                        if (jsonObject.optJSONObject("data").optInt("is_register") == 1){
                            ban.setType(3);
                        }else if (jsonObject.optJSONObject("data").optInt("is_register") == 0){
                            ban.setType(1);
                        }
                        ban.setBanReason(jsonObject.optJSONObject("data").optString("msg"));
                        ban.setBeatyNumber(jsonObject.optJSONObject("data").optString("accountid"));
                        ban.setNickName(jsonObject.optJSONObject("data").optString("nickname"));
                        ban.setUid(jsonObject.optJSONObject("data").optString("uid"));
                        ban.setUnBlockTime(jsonObject.optJSONObject("data").optString("removeTm"));
                        // The dialog is shown through runOnUiThread instead of directly from the
                        // parsing callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BanUniversalDialog.create(getActivity(),ban).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                }
                return result;
            }
        });

    }

    private int useCardIndex = 0;
    private int useCardPosition = 0;
    /**
     * Places the remaining use-card rooms into hotSortedList. Rooms 0 to 9 each go to a random
     * index from 0 to 9 if that index is inside the current list, and later rooms go to 23, 26, 29
     * and so on. The first room that does not fit stops the loop, which records its index and the
     * list's last position for loadHotRooms to resume. With 25 hot items and 12 rooms, rooms 0 to
     * 9 raise the size to 35, room 10 goes to 23 and room 11 to 26.
     */
    private void insertUseCardRooms(){
        try{
            this.useCardIndex = 0;
            Random random = new Random();
            int multiplier = 1;
            int offsetFromSkip;
            for(int i=0;i<useCardList.size();i++){
                int index = random.nextInt(10);// 0 到 9
                if(i < 10 && index < hotSortedList.size()){
                    hotSortedList.add(index,useCardList.get(i));
                }else if(i >= 10 && (offsetFromSkip = multiplier * 3 + INSERT_OFFSET) < hotSortedList.size()){
                    hotSortedList.add(offsetFromSkip , useCardList.get(i));
                    multiplier ++;
                }else {
                    // useCardIndex stays 0 when every room fits, and a stop at i = 0 also leaves
                    // 0; in both cases loadHotRooms resumes nothing.
                    this.useCardIndex = i;
                    useCardPosition = hotSortedList.size() - 1;
                    break;
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * 初始化顶部热门列表
     */
    private void initDailyView() {
        if (headerView != null) {
            TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
            // For one specific app channel value, the header title is replaced with a fixed text.
            if (TextUtils.equals("A_sc_huawei", NineShowApplication.appChannel)) {
                tv_title.setText("精彩直播");
            }
            recyclerView = headerView.findViewById(R.id.rclv_daily_anchor);
            recyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

            // Opens the room at the tapped grid position, tagged as entered from the hot tab, and
            // fires two statistics events. Taps that come too quickly are ignored.
            dailyAdapter = new AnchorGridAdapter(getActivity(), null, new BetListener() {
                @Override
                public void onItemClick(int i, View view) {
                    if (CommonUtils.isTapTooFast()) return;
                    if (dailyAdapter.getData() != null && dailyAdapter.getData().size() >= i) {
                        AnchorInfo anchorInfo = dailyAdapter.getData().get(i);
                        anchorInfo.setEnterFrom(TabTitles.hotTab);
                        CommonUtils.enterRoom(getActivity(), anchorInfo);
                        UmengStatistics.onEvent("91122");
                        UmengStatistics.onEvent("91135");
                    }
                }
            });
            recyclerView.setAdapter(dailyAdapter);
            // Two-column grid in which every item spans one column.
            ScrollGridLayoutManager gridManager = new ScrollGridLayoutManager(getContext(), 2);//创建布局管理
            gridManager.setSmoothScrollbarEnabled(false);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridManager);

            final RelativeLayout advertising = headerView.findViewById(R.id.advertising);
            final ImageView iv_placeholder_bottom = headerView.findViewById(R.id.iv_placeholder_bottom);
            // Posted so the advertising block has been laid out before its height is read; the
            // bottom placeholder is then sized to that height minus 130 dp.
            advertising.post(new Runnable() {
                @Override
                public void run() {
                    int height = advertising.getHeight();
                    ViewGroup.LayoutParams layoutParams = iv_placeholder_bottom.getLayoutParams();
                    layoutParams.height = height - SizeUtils.dp2px(130f);
                }
            });
        }
    }

    /**
     * 今日上热门主播
     */
    private void findTopAnchor() {
        // Leaves topAnchor null when recommendList is empty or no entry has isTop == 1; null
        // entries are skipped.
        if(recommendList.size()  == 0){
            topAnchor = null;
            return;
        }
        for (int i = 0; i < recommendList.size(); i++) {
            if (recommendList.get(i) != null && recommendList.get(i).getIsTop() == 1) {
                topAnchor = recommendList.get(i);
                return;
            }
        }
        topAnchor = null;
    }

    /**
     * 666福利房
     */
    private void findRoom666Anchor() {
        // Picks the first room666List entry with room type 8, or null when there is none; entries
        // are not null-checked.
        if(room666List.size()  == 0){
            room666Anchor = null;
            return;
        }
        for (int i = 0; i < room666List.size(); i++) {
            if (room666List.get(i).getRoomType() == 8) {
                room666Anchor = room666List.get(i);
                return;
            }
        }
        room666Anchor = null;
    }

    /**
     * 999福利房
     */
    private void findRoom999Anchor() {
        // Same search as findRoom666Anchor, run over room999List.
        if(room999List.size()  == 0){
            room999Anchor = null;
            return;
        }
        for (int i = 0; i < room999List.size(); i++) {
            if (room999List.get(i).getRoomType() == 8) {
                room999Anchor = room999List.get(i);
                return;
            }
        }
        room999Anchor = null;
    }

    /**
     * 触发到更多主播列表界面
     */
    private void openMoreList() {
        // Opens the more-anchors page with channel type 0, the hot list as "table" and the
        // recommend list as "table01".
        UmengStatistics.onEvent("91118");
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", HotNewFragment.class);
        Bundle b = new Bundle();
        b.putInt("channelType", 0);
        b.putSerializable("table", hotList);
        // refreshAllLists removed topAnchor from recommendList, so it is put back at the front
        // here; this changes the field itself, and the next refreshAllLists removes it again.
        if (topAnchor != null && !recommendList.contains(topAnchor)) {
            recommendList.add(0, topAnchor);
        }
        b.putSerializable("table01", recommendList);
        intent.putExtra("bundle", b);
        startActivity(intent);
    }

    /**
     * 随机进入房间
     */
    private void openRandomRoom() {
        // Chooses uniformly from recommendList and falls back to hotList; when both are empty,
        // nothing opens. Math.random() * size truncates to an index from 0 to size - 1.
        if (recommendList.size() > 0) {
            int position = (int) (Math.random() * recommendList.size());
            AnchorInfo anchorInfo = recommendList.get(position);
            anchorInfo.setEnterFrom(TabTitles.hotTab);
            CommonUtils.enterRoom(getActivity(), anchorInfo);
        } else if (hotList.size() > 0) {
            int position = new Random().nextInt(hotList.size());
            AnchorInfo anchorInfo = hotList.get(position);
            anchorInfo.setEnterFrom(TabTitles.hotTab);
            CommonUtils.enterRoom(getActivity(), anchorInfo);
        }
    }

    /**
     * 把刷卡房主播调整到推荐列表靠前的位置
     */
    private void adjustFirstRooms() {
        // Looks at the room types of the first two recommendation entries. When only one of them
        // has type 8, the front use-card room is moved to or inserted at index 1. When neither has
        // type 8, it goes to index 0 if it is the only one, or to index 1 otherwise. Each
        // insertion of a new entry drops the last one, so the group keeps its size, and the room
        // used is then taken off useCardList. With fewer than two entries, get(1) throws, the
        // exception is swallowed and nothing changes.
        try {
            int roomType1 = recommendSelection.get(0).getRoomType();
            int roomType2 = recommendSelection.get(1).getRoomType();
            if (roomType1 != 8 || roomType2 != 8) { //前两个不都是房型8，都是时不处理
                if(roomType1 == 8 || roomType2 == 8){//其中一个是房型8
                    //只处理一个刷卡房的交换位子
                    if(useCardList.size() > 0){
                        if(!recommendSelection.contains(useCardList.get(0))){
                            recommendSelection.add(1, useCardList.get(0));
                            recommendSelection.remove(recommendSelection.size()-1);
                        }else {
                            recommendSelection.remove(useCardList.get(0));
                            recommendSelection.add(1, useCardList.get(0));
                        }
                        useCardList.remove(0);
                    }
                }else {
                    //都处理
                    if(useCardList.size() == 1){
                        if(!recommendSelection.contains(useCardList.get(0))) {
                            recommendSelection.add(0, useCardList.get(0));
                            recommendSelection.remove(recommendSelection.size() - 1);
                        }else {
                            recommendSelection.remove(useCardList.get(0));
                            recommendSelection.add(0, useCardList.get(0));
                        }

                        useCardList.remove(0);
                    }else if(useCardList.size() > 1){
                        // Both passes handle the same useCardList.get(0): the first inserts it at
                        // 1 and drops the last entry, and the second finds it present and moves it
                        // back to 1.
                        for(int i = 0; i < SKIP_COUNT; i ++){
                            if(!recommendSelection.contains(useCardList.get(0))) {
                                recommendSelection.add(1, useCardList.get(0));
                                recommendSelection.remove(recommendSelection.size() - 1);
                            }else {
                                recommendSelection.remove(useCardList.get(0));
                                recommendSelection.add(1, useCardList.get(0));
                            }
                        }
                        useCardList.remove(0);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Refetches only the use-card rooms, with a 3000 ms response timeout. Success, failure and an
     * unparsable body all end in refreshAllLists(false), so the random groups are redrawn each
     * time.
     */
    private void loadUseCardRoom() {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        httpClient.setResponseTimeout(3000);
        httpClient.request("https://api.9xiu.com/v2/main/getUseCardRoom", nsRequestParams, new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, MoreTypeResultInfo moreTypeResultInfo) {
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                refreshAllLists(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, MoreTypeResultInfo moreTypeResultInfo) {
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                // On code 200, the use-card list and useCardAnchor are replaced the same way as in
                // loadMainData; getData() is read without a null check.
                if (moreTypeResultInfo != null && moreTypeResultInfo.getCode() == 200) {
                    useCardList.clear();
                    if (moreTypeResultInfo.getData().getUseCardRoom() != null) {
                        useCardList.addAll(moreTypeResultInfo.getData().getUseCardRoom());
                    }

                    if(useCardList.size() != 0){
                        useCardAnchor = useCardList.get(0);
                        useCardList.remove(0);
                    }else {
                        useCardAnchor = null;
                    }
                }
                refreshAllLists(false);
            }

            @Override
            protected MoreTypeResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                MoreTypeResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, MoreTypeResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                }
                return result;
            }
        });
    }

    @Override
    public void onRefresh() {
        loadAds();
        loadMainData();
    }

    public void loadHomeTags() {
        // Binds the tags from a code-200 response. Any other code, or a failure, falls back to the
        // tag JSON cached by HomeTagManager, parsed into HomeTagInfo.
        HttpClient.getInstance().request("https://api.9xiu.com/common/getHomeTagList", new NSRequestParams(), new JsonHttpResponseHandler<HomeTagInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, HomeTagInfo response) {
                LogUtil.errorWithTag("NineShowOtherHttpManager", "rawJsonResponse" + rawJsonResponse);
                if (response != null && response.getCode() == 200) {
                    bindHomeTags(response);
                } else {
                    String homeTabJson = HomeTagManager.getInstance().getHomeTabJson();
                    HomeTagInfo dataRoot = CommonUtils.parseJson(homeTabJson, HomeTagInfo.class);

                    bindHomeTags(dataRoot);
                }
            }

            @Override
            public void onFailure(int statusCode, String throwable) {
                String homeTabJson = HomeTagManager.getInstance().getHomeTabJson();
                HomeTagInfo dataRoot = CommonUtils.parseJson(homeTabJson, HomeTagInfo.class);
                bindHomeTags(dataRoot);
            }
        });
    }

    public void scrollToTopAndRefresh() {
        // Does nothing while a refresh is running, or before the views exist.
        if (ptrLayout != null && expandListView != null && !ptrLayout.isRefreshing()) {
            expandListView.setSelection(0);
            ptrLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused. Later calls return the same rootView, which
        // onDestroyView detaches from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_hot_fragment, container, false);
            ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            expandListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.setAutoLoadMoreEnable(true);
            stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
            headerView = inflater.inflate(R.layout.ns_hot_daily_best, null);
            // The header is prepared and attached here, before setupTagAdapter sets any adapter on
            // the list.
            initDailyView();
            loadHomeTags();
            expandListView.addHeaderView(headerView);
            page = 1;
            loadAds();
            loadMainData();
            stateView.setOnRefreshListener(this);
            ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // Requests the current page; the success callback advances the page field.
                    loadHotRooms(page);
                }
            });
            ptrLayout.setPtrHandler(new PtrRefreshHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A stale page reloads everything from page 1 and resets load-more; otherwise
                    // only message 2 is sent, which refetches use-card rooms and ends the refresh
                    // indicator from that request's callback.
                    if (System.currentTimeMillis() - lastLoadTime > refreshInterval) {
                        page = 1;
                        ptrLayout.loadMoreComplete(true);
                        loadAds();
                        loadMainData();
                        loadHomeTags();
                    } else {
                        try {
                            android.os.Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
        return rootView;
    }

    ArrayList<AnchorInfo> topFourList = new ArrayList<>();

    @Override
    public String getPageName() {
        return "首页热门";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Since rootView outlives the view, it is removed from its parent so the next onCreateView
        // can attach it again. Any pending refreshTask and handler messages are dropped so they
        // cannot run after the view is gone.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            rootView.removeCallbacks(refreshTask);
            parent.removeView(rootView);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isBroadcastEnabled() {
        return true;
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);

        // A main-page double click acts only when current_index is 1. The other two actions reload
        // the main feed or open a random room.
        if ("action_main_page_double_click".equals(action)) {
            int currentPosition = bundle.getInt("current_index");
            if (currentPosition == 1) {
                scrollToTopAndRefresh();
            }
        } else if (TextUtils.equals(action, "action_teens_contenttalent_useroom")) {
            loadMainData();
        } else if (TextUtils.equals(action, "action_random_openliveroom")) {
            openRandomRoom();
        }
    }

    /**
     * Each run advances tickCount, wrapping at Integer.MAX_VALUE, and sends message 1 to the
     * handler.
     */
    private class TickRunnable implements Runnable {
        @Override
        public void run() {
            if (tickCount < Integer.MAX_VALUE) {
                tickCount++;
            } else {
                tickCount = 0;
            }
            android.os.Message message = handler.obtainMessage();
            message.what = 1;
            message.sendToTarget();

        }
    }

    @Override
    public void onResume() {
        // Schedules an automatic refresh one second after resuming, but only if data has loaded
        // before, the data is older than refreshInterval and the first visible row is below 4.
        LogUtil.info("expandableListView  第一条显示条目 == " + expandListView.getFirstVisiblePosition());
        //只有在第前4条显示时才需要倒计时刷新
        if (lastLoadTime != 0 && System.currentTimeMillis() - lastLoadTime > refreshInterval
                && rootView != null && expandListView != null && expandListView.getFirstVisiblePosition() < 4) {
            rootView.postDelayed(refreshTask, 1000);
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * With novisible false, which is every call shown here, the header grid shows today's
     * selection, or its first four entries when there are more, with useCardAnchor moved to index
     * 1. A new AnchorListAdapter4 is built from the current groups on every call.
     */
    private void setupTagAdapter(boolean novisible) {
        if (!novisible) {
            if (todaySelectionList.size() > 0 && todaySelectionList.size() < 5) {
                dailyAdapter.setAnchors(putUseCardFirst(todaySelectionList));
            } else if (todaySelectionList.size() > 4) {
                topFourList.clear();
                topFourList.addAll(todaySelectionList.subList(0, 4));
                dailyAdapter.setAnchors(putUseCardFirst(topFourList));
            }
        }
        // For the same specific channel value, the adapter gets a fixed set of group titles.
        if (TextUtils.equals("A_sc_huawei", NineShowApplication.appChannel)) {
            String[] stringArray = {"精选", "电台", "新人", "", "热门"};
            tagAdapter = new AnchorListAdapter4(getParentFragment().getActivity(), recommendSelection, audioRecommendList, bestNewAnchorList, hotSortedList, stringArray);
        } else {
            tagAdapter = new AnchorListAdapter4(getParentFragment().getActivity(), recommendSelection, audioRecommendList, bestNewAnchorList, hotSortedList);
        }
        // The list adapter gets the same list object that the header grid shows.
        tagAdapter.setTopAnchors(dailyAdapter.getData());
        tagAdapter.setOnRefreshListener(new AnchorListAdapter4.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                openMoreList();
            }
        });
        tagAdapter.setBanners(advertises, false);
        expandListView.setAdapter(tagAdapter);
        expandListView.setGroupIndicator(null);
        // Expands every group, and the click listener below always returns true, so groups cannot
        // be collapsed by tapping.
        for (int i = 0; i < tagAdapter.getGroupCount(); i++) {
            expandListView.expandGroup(i);
        }
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // View type 0 opens the more-anchors page. Types 1 and 2 pass the audio or
                // new-anchor list as "table01", type 4 passes an empty list, and any other type
                // opens the page without "table01".
                int jumpToTag = tagAdapter.getViewTypeFor(groupPosition);
                LogUtil.errorWithTag("onGroupClick", "jumpToTag = " + jumpToTag);
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", HotNewFragment.class);
                Bundle b = new Bundle();
                b.putInt("channelType", jumpToTag);
                b.putSerializable("table", hotList);
                switch (jumpToTag) {
                    case 0:
                        openMoreList();
                        return true;
                    case 1:
                        b.putSerializable("table01", recommendAudioRoomList);
                        UmengStatistics.onEvent("500013");
                        break;
                    case 2:
                        b.putSerializable("table01", newRecommendList);
                        UmengStatistics.onEvent("91119");
                        break;
                    case 4:
                        // This local list hides the field of the same name, so type 4 always sends
                        // an empty list.
                        ArrayList<AnchorInfo> recommendList = new ArrayList<>();
                        b.putSerializable("table01", recommendList);
                        UmengStatistics.onEvent("91120");
                        break;
                }
                intent.putExtra("bundle", b);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Pages hot rooms. A non-empty page is appended in full to hotList and, minus finalList and
     * the use-card uids, to hotSortedList; then use-card placement resumes.
     */
    private void loadHotRooms(int page) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("page", page);
        httpClient.request("https://api.9xiu.com/v2/main/getHotRoom", nsRequestParams, new JsonHttpResponseHandler<MoreTypeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, MoreTypeResultInfo response) {
                boolean success = true;
                if (response != null && response.getCode() == 200
                        && response.getData() != null && response.getData().getHot() != null
                        && response.getData().getHot().size() > 0) {
                    hotList.addAll(response.getData().getHot());
                    hotSortedList.addAll(excludeAnchors(response.getData().getHot(), finalList));
                    try{
                        // Resumes from the room that did not fit, placing rooms at useCardPosition
                        // + 3, + 6 and so on. For example, a stop recorded at position 34 followed
                        // by growth to 60 items puts the remaining rooms at 37, 40, 43 until one
                        // falls outside the list again.
                        if(useCardIndex != 0){
                            int multiplier = 1;
                            int offsetFromSkip;
                            int start = useCardIndex;
                            useCardIndex = 0;
                            for(int i=start;i<useCardList.size();i++){
                                if(useCardPosition + (offsetFromSkip = multiplier*3) < hotSortedList.size()){
                                    hotSortedList.add(useCardPosition + offsetFromSkip ,useCardList.get(i));
                                    multiplier ++;
                                }else {
                                    useCardIndex = i;
                                    useCardPosition = hotSortedList.size() - 1;
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){

                    }

                    // The page advances only after the adapter has been notified, so without an
                    // adapter the same page is requested again.
                    if (tagAdapter != null) {
                        tagAdapter.notifyDataSetChanged();
                        HomeHotFragment.this.page++;
                    }
                } else {
                    // A non-200 code clears success and shows a toast; an empty page with code 200
                    // keeps success true. The loadMoreComplete(success) call below comes after
                    // this one.
                    if (response != null && response.getCode() != 200) {
                        success = false;
                        ToastUtils.showToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
                    }

                    ptrLayout.loadMoreComplete(false);
                }
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                    ptrLayout.loadMoreComplete(success);
                }
            }

            @Override
            public void onFailure(int statusCode, String throwable) {
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                if (ptrLayout != null) {
                    ptrLayout.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * Marks only the view at position as selected and clears the rest.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == position) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    /**
     * 推荐主播填充策略
     */
    private void fillRecommendSelection(Random random) {
        // The target is 6 minus the number of special anchors present. For example, with the 999
        // and 666 anchors present and no top anchor, 4 are drawn here, and refreshAllLists later
        // puts both anchors in front to make 6. Draws at random from recommendList without
        // repeats; once the group holds as many as recommendList, it also draws hot anchors not
        // already in today's selection.
        int size = 0;
        if (room999Anchor != null) {
            size++;
        }
        if (room666Anchor != null) {
            size++;
        }
        if (topAnchor != null) {
            size++;
        }
        int selectNum = 6 - size;
        LogUtil.errorWithTag("mjj", "selectNum = " + selectNum);
        // The loop ends only on reaching the target or at the break below.
        while (recommendSelection.size() < selectNum) {
            LogUtil.errorWithTag("mjj", " RecomendData -- Data.size() = " + selectNum);

            if (recommendList.size() > 0) {
                int position = random.nextInt(recommendList.size());
                AnchorInfo recommendAnchorInfo = recommendList.get(position);
                if (!recommendSelection.contains(recommendAnchorInfo)) {
                    recommendSelection.add(recommendAnchorInfo);
                }

                // This branch stops when hotList is empty; the one below reads hotList without a
                // size check, as refreshAllLists only checks that one of the two lists is non-empty.
                if (recommendSelection.size() >= recommendList.size() && recommendSelection.size() < selectNum) {
                    if (hotList.isEmpty()) {
                        break;
                    }
                    int indexofHotList = random.nextInt(hotList.size());
                    AnchorInfo nextHotAuchors = hotList.get(indexofHotList);
                    if (!todaySelectionList.contains(nextHotAuchors) && !recommendSelection.contains(nextHotAuchors)) {
                        recommendSelection.add(nextHotAuchors);
                    }
                }
            } else {
                // With recommendList empty, every draw comes from hotList and skips anchors
                // already in today's selection.
                int position = random.nextInt(hotList.size());
                AnchorInfo hot = hotList.get(position);
                if (!todaySelectionList.contains(hot) && !recommendSelection.contains(hot)) {
                    recommendSelection.add(hot);
                }
            }
        }
    }

    /**
     * 今日精选/精彩视频 填充策略
     */
    private void fillTodaySelection(Random random) {
        // 上热门的主播排在最前面一位
        if (topAnchor != null) {
            todaySelectionList.add(0, topAnchor);
        }
        LogUtil.errorWithTag("mjj", "getTodaySelectedData = 4");
        // Fills up to four, stopping early once every excel and hot anchor is already present.
        // Excel anchors are drawn first; once the group is at least as large as the excel list, a
        // hot anchor may follow in the same pass. With 3 entries, an excel draw can make 4 and a
        // hot draw 5, which is why setupTagAdapter keeps only the first four.
        while (todaySelectionList.size() < 4) {
            if (todaySelectionList.containsAll(excelRecommendList) && todaySelectionList.containsAll(hotList)) {
                break;
            }
            LogUtil.errorWithTag("mjj", "getTodaySelectedData  todaySelectionCacheData.size = " + todaySelectionList.size());
            if (excelRecommendList.size() > 0) {
                int position = random.nextInt(excelRecommendList.size());
                AnchorInfo excelRecommendData = excelRecommendList.get(position);
                if (!todaySelectionList.contains(excelRecommendData)) {
                    todaySelectionList.add(excelRecommendData);
                }

                //excelRecommendList的数目都填充完了，现在填充数目还是小于6 (热门首播)
                if (hotList.size() > 0 && todaySelectionList.size() >= excelRecommendList.size() && todaySelectionList.size() < 6) {
                    int indexofHotList = random.nextInt(hotList.size());
                    AnchorInfo nextHotAuchors = hotList.get(indexofHotList);
                    if (!todaySelectionList.contains(nextHotAuchors)) {
                        todaySelectionList.add(nextHotAuchors);
                    }
                }
            } else {
                // When the excel list is empty, draws come only from hotList, skipping repeats.
                if (hotList.size() > 0) {
                    int position = random.nextInt(hotList.size());
                    AnchorInfo hot = hotList.get(position);
                    if (!todaySelectionList.contains(hot)) {
                        todaySelectionList.add(hot);
                    }
                }
            }
        }
    }

    /**
     * 重新组装各个分组列表的数据
     */
    private void refreshAllLists(boolean visible) {
        // Each derived group is cleared and rebuilt from the raw lists, and todaySelectionList is
        // cleared only when visible is false. The order matters: topAnchor leaves the pools first,
        // the special anchors are added after the random fill, use-card rooms are consumed before
        // hotSortedList is built, and the adapter is rebuilt last.
        recommendSelection.clear();
        bestNewAnchorList.clear();
        hotSortedList.clear();
        hotNotInSourceList.clear();
        finalList.clear();
        sourceList.clear();
        selectedAllList.clear();
        hotExcludeList.clear();
        audioRecommendList.clear();

        long refreshStart = System.currentTimeMillis();
        // topAnchor is removed from both pools here so it cannot be drawn again after
        // fillTodaySelection places it first.
        if (topAnchor != null) {//热门不包括今日热门主播
            hotList.remove(topAnchor);
            recommendList.remove(topAnchor);
        }
        sourceList.addAll(excelRecommendList);
        sourceList.addAll(recommendList);
        sourceList.addAll(newRecommendList);
        sourceList.addAll(recommendAudioRoomList);

        // Hot anchors whose uid is in none of the source lists.
        hotNotInSourceList = excludeAnchors(hotList, sourceList);//hotList中去掉sourceList里的主播
        LogUtil.error("t1 = " + (System.currentTimeMillis() - refreshStart));
        Random random = new Random();
        //step1 对(excelRecommendList,hotList) 去重后的数据填充到todaySelectionList
        if (!visible) {
            todaySelectionList.clear();
            // The check means fillTodaySelection always has at least one pool to draw from.
            if (!excelRecommendList.isEmpty() || !hotList.isEmpty()) { //excelRecommendList和hotList可能出现同时为空的情况
                fillTodaySelection(random);
            }
            LogUtil.error("t2 = " + (System.currentTimeMillis() - refreshStart));
        }
        //step2
        if (!recommendList.isEmpty() || !hotList.isEmpty()) { //recommendList和hotList可能出现同时为空的情况
            fillRecommendSelection(random);
        }
        LogUtil.error("t3 = " + (System.currentTimeMillis() - refreshStart));


        // 999 is inserted first and 666 after it at index 0, so the order becomes 666, 999, then
        // the random picks.
        if (room999Anchor != null) {
            recommendSelection.add(0, room999Anchor);
        }
        if (room666Anchor != null){
            recommendSelection.add(0, room666Anchor);
        }

        // When present, the two special anchors are the entries at indexes 0 and 1 that
        // adjustFirstRooms inspects.
        adjustFirstRooms();

        selectedAllList.addAll(todaySelectionList);
        selectedAllList.addAll(recommendSelection);
        // The new-anchor pool leaves out everything already chosen above, matched by uid, and
        // every use-card room still listed.
        hotExcludeList.addAll(excludeAnchors(hotList, selectedAllList));
        LogUtil.error("t3 = " + (System.currentTimeMillis() - refreshStart));
        //step3
        if (!newRecommendList.isEmpty() || !hotExcludeList.isEmpty())
        { //newRecommendList 和 hotExcludeList 可能出现同时为空的情况
            fillBestNewAnchors(random);
        }
        LogUtil.error("t4 = " + (System.currentTimeMillis() - refreshStart));

        // fillAudioRecommend needs at least two audio rooms and otherwise adds none.
        if (!recommendAudioRoomList.isEmpty()) {
            fillAudioRecommend(random);
        }
        //加载更多热门数据
        finalList.addAll(todaySelectionList);
        finalList.addAll(recommendSelection);
        // The whole audio list is added here, not only the sampled entries, so no audio room
        // reaches the hot group.
        finalList.addAll(recommendAudioRoomList);
        finalList.addAll(bestNewAnchorList);
        // This is a new list object; the adapter built in setupTagAdapter below holds it.
        hotSortedList = excludeAnchors(hotList, finalList);
        //刷卡房添加
        insertUseCardRooms();

        LogUtil.error("t5 = " + (System.currentTimeMillis() - refreshStart));

        setupTagAdapter(visible);
    }

    /**
     * 新人热播
     */
    private void fillBestNewAnchors(Random random) {
        // Fills up to four entries. i counts loop passes rather than additions, so use-card rooms
        // are taken only in the first two passes, each inserted at the front, so the second ends
        // up before the first. In those passes a fresh candidate triggers adding the use-card room
        // instead of itself. Candidates with card_type other than 0 are never added.
        LogUtil.errorWithTag("mjj", "getBestNewAnchorData = 4");
        int i = 0;
        while (bestNewAnchorList.size() < 4) {
            LogUtil.errorWithTag("mjj", "getBestNewAnchorData Data.size() = " + 4);
            //直接从new_recommend中取出至多4个 如果new_recommend中小于4 hot_list补充
            if (newRecommendList.size() > 0) {
                int position = random.nextInt(newRecommendList.size());
                AnchorInfo newRed = newRecommendList.get(position);
                if (!bestNewAnchorList.contains(newRed)) {
                    if (useCardList.size() > 0 && i < SKIP_COUNT) { //前两个放刷卡房
                        bestNewAnchorList.add(0, useCardList.get(0));
                        useCardList.remove(0);
                    } else if (newRed.getCard_type() == 0) {
                        bestNewAnchorList.add(newRed);
                    }
                }
                //数据还小于4个 hot_list补充
                if (bestNewAnchorList.size() >= newRecommendList.size() && bestNewAnchorList.size() < 4) {
                    if (hotExcludeList.isEmpty()) {
                        break;
                    }
                    int hotNewpositon = random.nextInt(hotExcludeList.size());
                    AnchorInfo hotAnchor = hotExcludeList.get(hotNewpositon);
                    if (!bestNewAnchorList.contains(hotAnchor)) {
                        if (useCardList.size() > 0 && i < SKIP_COUNT) {
                            bestNewAnchorList.add(0, useCardList.get(0));
                            useCardList.remove(0);
                        } else if (hotAnchor.getCard_type() == 0) {
                            bestNewAnchorList.add(hotAnchor);
                        }
                    }
                }
            } else {
                // With newRecommendList empty, refreshAllLists only calls this when hotExcludeList
                // is non-empty, so this draw has a pool.
                int hotNewpositon = random.nextInt(hotExcludeList.size());
                AnchorInfo hotAnchor = hotExcludeList.get(hotNewpositon);
                if (!bestNewAnchorList.contains(hotAnchor)) {
                    if (useCardList.size() > 0 && i < SKIP_COUNT) {
                        bestNewAnchorList.add(0, useCardList.get(0));
                        useCardList.remove(0);
                    } else if (hotAnchor.getCard_type() == 0) {
                        bestNewAnchorList.add(hotAnchor);
                    }
                }
            }
            i++;
        }
    }

    /**
     * 绑定通道
     */
    private void bindHomeTags(HomeTagInfo response) {
        // The first call builds the tag row through initChildTags. If that returns early because
        // there are two or fewer tags, childAdapter stays null and the next call tries again.
        if (childAdapter == null) {
            initChildTags(response);
            return;
        }
        // Later calls replace the row with the tags from index 2 on, without the trailing itemType
        // 1 entry that initChildTags appends; null or short responses leave the row unchanged.
        if (childAdapter != null && response != null && response.getData() != null && response.getData().size() > 2) {
            try {
                ArrayList<HomeTagInfo.DataBean> list = new ArrayList<>(response.getData().subList(2, response.getData().size()));
                childAdapter.setNewData(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 电台推荐填充策略
     */
    private void fillAudioRecommend(Random random) {

        // Samples distinct audio rooms: 4 when there are at least four, 2 when there are two or
        // three, none below two. For example, 3 rooms give 2.
        if (recommendAudioRoomList != null && recommendAudioRoomList.size() >= 2) {
            int limitLength = 2;
            if (recommendAudioRoomList.size() >= 4) {
                limitLength = 4;
            }
            LogUtil.errorWithTag("mjj", "limitLength = " + limitLength);
            while (audioRecommendList.size() < limitLength) {
                LogUtil.errorWithTag("mjj", "getRecomendAudioData Data.size() = " + audioRecommendList.size() + "source size = " + recommendAudioRoomList.size());
                int position = random.nextInt(recommendAudioRoomList.size());
                AnchorInfo recommendPK = recommendAudioRoomList.get(position);
                if (!audioRecommendList.contains(recommendPK)) {
                    audioRecommendList.add(recommendPK);
                }
            }

        }
    }


    /**
     * Returns a new list, leaving both arguments unchanged. For each exclude entry, the first
     * output anchor with the same uid is removed; then anchors whose uid matches a room still in
     * useCardList are removed. For example, hot [A, B, C] with exclude [B] gives [A, C].
     */
    private ArrayList<AnchorInfo> excludeAnchors(ArrayList<AnchorInfo> nsAnchorList, ArrayList<AnchorInfo> exclude) {
        ArrayList<AnchorInfo> output = new ArrayList<>();
        ArrayList<AnchorInfo> excludeList = new ArrayList<>();
        output.addAll(nsAnchorList);
        excludeList.addAll(exclude);
        for (int i = 0; i < excludeList.size(); i++) {
            AnchorInfo result = excludeList.get(i);
            for (int j = 0; j < output.size(); j++) {
                AnchorInfo sourceAnchor = output.get(j);
                if (result.getUid().equals(sourceAnchor.getUid())) {
                    output.remove(sourceAnchor);
                    break;
                }
            }
        }
        for(int i = 0 ; i < output.size() ; i++){
            AnchorInfo hot = output.get(i);
            for(int j = 0 ; j < useCardList.size() ; j ++){
                AnchorInfo room = useCardList.get(j);
                if (room.getUid().equals(hot.getUid())){
                    output.remove(hot);
                    break;
                }
            }
        }

        return output;
    }

    @Override
    public void addActions(IntentFilter filter) {
        super.addActions(filter);
        filter.addAction("action_main_page_double_click");
        filter.addAction("action_teens_contenttalent_useroom");
        filter.addAction("action_random_openliveroom");
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 初始化一级分类子页面
     */
    private void initChildTags(HomeTagInfo response) {
        // Builds the horizontal category row from every tag after the first two, plus one itemType
        // 1 entry at the end. With two or fewer tags it returns before creating an adapter.
        RecyclerView rl_child_item = (RecyclerView) headerView.findViewById(R.id.rl_child_item);
        rl_child_item.setNestedScrollingEnabled(false);
        AnchorInfo itemData = new AnchorInfo();
        itemData.itemType = 3;
        if (response == null) {
            response = new HomeTagInfo();
        }
        itemData.dataBeanList = response.getData();
        HomeTagInfo.DataBean bean = new HomeTagInfo.DataBean();
        bean.itemType = 1;
        if (itemData.dataBeanList == null || itemData.dataBeanList.size() <= 2) {
            return;
        }

        // Every real tag is marked itemType 0, which lets the click handler below tell it apart
        // from the trailing entry.
        for (int i = 0; i < itemData.dataBeanList.size(); i++) {
            itemData.dataBeanList.get(i).itemType = 0;
        }
        rl_child_item.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<HomeTagInfo.DataBean> list = new ArrayList<>(itemData.dataBeanList.subList(2, itemData.dataBeanList.size()));
        list.add(bean);
        childAdapter = new MoreChildAdapter(getActivity(), list);
        rl_child_item.setAdapter(childAdapter);
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap first requires login. It then fires a statistics event with the tag id and
                // gathers every itemType 0 tag as the sibling list.
                if(!checkLogin()) return;
                HomeTagInfo.DataBean item1 = childAdapter.getItem(position);
                UmengStatistics.onEvent("sub_tab_" + item1.getId());
                ArrayList<HomeTagInfo.DataBean> list = new ArrayList<>();
                for (int j = 0; j < childAdapter.getData().size(); j++) {
                    HomeTagInfo.DataBean bean = childAdapter.getData().get(j);
                    if (bean.itemType == 0) {
                        list.add(bean);
                    }
                }
                if (view.getId() == R.id.parent) {
                    if (CommonUtils.isTapTooFast()) return;
                    // Tags with an H5 URL open in AdvertiseActivity. Others open
                    // LiveChildHallFragment with the tapped tag and its siblings as parcelables.
                    if(!TextUtils.isEmpty(item1.getH5Url())){
                        AdvertiseActivity.start(getContext(), false, item1.getH5Url(), item1.getName());
                    }else {
                        Intent intent = new Intent(getContext(), SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", LiveChildHallFragment.class);
                        Bundle b = new Bundle();
                        b.putParcelable("tabBean", item1);
                        b.putParcelableArrayList("subList", list);
                        intent.putExtra("bundle", b);
                        getContext().startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * 把刷卡房主播放到列表的第二个位置
     */
    private ArrayList<AnchorInfo> putUseCardFirst(ArrayList<AnchorInfo> output) {
        // Changes the given list in place. If useCardAnchor is absent, it is inserted at index 1
        // and the last entry is dropped, so [A, B, C] becomes [A, U, B]. If present, it is moved
        // to index 1. A one-item list [A] becomes [A, U] and then [A] again, so U is not shown.
        if (useCardAnchor != null) {
            if (!output.contains(useCardAnchor)) {
                output.add(1, useCardAnchor);
                output.remove(output.size() - 1);
            } else {
                output.remove(useCardAnchor);
                output.add(1, useCardAnchor);
            }
        }
        return output;
    }
}
