/*
 * Shows a ranking screen: it fetches type-3 rank entries over HTTP, puts the first three into a
 * header of three slots and hands the rest to a RecyclerView through RankAdapter. onCreateView
 * inflates the layout and reaches broadcastManager through bindViews; broadcastManager builds the
 * list, attaches the header, starts the first load and registers a local broadcast receiver.
 * loadRankData fills the shared rankList from the response and posts a message to messageHandler,
 * which switches the StateView and, on success, calls bindRankViews before giving the adapter the
 * remaining list. Reloads come from pull-to-refresh, retry and empty-view taps, the fragment
 * becoming visible, filter broadcasts for tab 3 and a successful follow change. Each reload goes
 * through onRefresh(RefreshLayout), and the two flags refreshing and forceReload decide whether
 * the loading view appears and are cleared in both request callbacks.
 */
package com.ixvavel.sixninexiu.fragment.anchor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.RankAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.MessageParser;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowTask;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.RankListUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

/**
 * Acts as its own listener for pull-to-refresh, StateView retry, header clicks and adapter follow
 * clicks, so every trigger ends in the same reload path.
 */
public class AnchorListFragment3 extends BaseFragment implements OnRefreshListener, View.OnClickListener,
        RankAdapter.OnFollowClickListener, StateView.OnRetryListener {
    /**
     * Message codes posted by the request callbacks and handled in messageHandler; 200 and 201
     * only need to differ from each other.
     */
    private static final int MSG_DATA_LOADED = 200;
    private static final int MSG_DATA_FAILED = 201;
    /**
     * Arguments for showState; each value picks one StateView mode and whether dataLayout is
     * visible.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private StateView stateView;

    private LinearLayout dataLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shared between the request callback, which fills it, bindRankViews, which replaces it with
     * the list left after taking the header entries, and the adapter, which receives that
     * remaining list.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    private RankAdapter adapter;
    /**
     * Set by every onRefresh(RefreshLayout) call and cleared in both request callbacks, which also
     * finish the refresh animation only while it is set.
     */
    private boolean refreshing = false;
    /**
     * Starts at 1 but broadcastManager sets it to 3 before the first request, so requests, the
     * adapter and openRankTarget all see 3.
     */
    private int rankType = 1;
    /**
     * Set by explicit retries so loadRankData shows the loading view even though refreshing is
     * also set; cleared when the request finishes either way.
     */
    private boolean forceReload = false;

    private LinearLayout rankLayoutNum1;
    private ImageView headImageNum1;
    private TextView nameTextNum1;
    private TextView charmTextNum1;
    private LinearLayout followLayoutNum1;
    private TextView followTextNum1;
    private LinearLayout playingLayoutNum1;
    private ImageView playingImageNum1;

    private LinearLayout headerLayoutNum2;
    private ImageView headImageNum2;
    private TextView nameTextNum2;
    private TextView charmTextNum2;
    private LinearLayout followLayoutNum2;
    private TextView followTextNum2;
    private LinearLayout playingLayoutNum2;
    private ImageView playingImageNum2;

    private LinearLayout rankLayoutNum3;
    private ImageView headImageNum3;
    private TextView nameTextNum3;
    private TextView charmTextNum3;
    private LinearLayout followLayoutNum3;
    private TextView followTextNum3;
    private LinearLayout playingLayoutNum3;
    private ImageView playingImageNum3;

    /**
     * Entries shown in header slots 1 to 3; used by slot clicks and follow buttons. A bind with
     * fewer than three entries leaves the unused fields holding what an earlier bind set, or null.
     */
    private RankInfo rankFirst;
    private RankInfo rankSecond;
    private RankInfo rankThird;


    /**
     * Reloads only when the extras carry which_tab equal to 3 and the action is one of the two
     * filter actions; a missing which_tab reads as 0 and is ignored.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                int which_tab = bundle.getInt("which_tab");
                if (which_tab == 3) {
                    if (TextUtils.equals("receiver_anchor_filter", action)
                            || TextUtils.equals("receiver_user_filter", action)) {
                        // The view may not be built yet, in which case the broadcast is dropped
                        // instead of loading.
                        if (null != refreshLayout) {
                            onRefresh(refreshLayout);
                        }
                    }

                }
            }
        }
    };

    /**
     * Setup run once per created view: the adapter is created before addHeaderView because the
     * header is only attached when an adapter exists, and rankType is set to 3 before loadRankData
     * builds its request.
     */
    private void broadcastManager() {
        rankType = 3;
        refreshLayout.setOnRefreshListener(this);
        stateView.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(getActivity());
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setOnFollowClickListener(this);
        recyclerView.setAdapter(adapter);
        // The header holds the three top-rank slots that bindRankViews fills.
        addHeaderView(recyclerView);
        // First load; refreshing is still false here, so loadRankData shows the loading view.
        loadRankData();
        setupBackButton();
    }

    /**
     * Registers filterReceiver for both filter actions with LocalBroadcastManager; onDestroy
     * unregisters it.
     */
    private void setupBackButton() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_anchor_filter");
        intentFilter.addAction("receiver_user_filter");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, intentFilter);
    }

    public static AnchorListFragment3 newInstance() {
        AnchorListFragment3 mFragment = new AnchorListFragment3();
        return mFragment;
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment, so
     * view updates run there whatever thread the request callback uses.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // An empty list after a success message shows the empty view rather than
                    // content.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        // Must run before setData: bindRankViews moves the first entries into the
                        // header and reassigns rankList, so the adapter then receives only the
                        // remainder.
                        bindRankViews();
                        if (null != adapter) {
                            adapter.setData(rankList);
                        }
                        LogUtil.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        showState(STATE_EMPTY);
                    }
                    break;
                // Clears the list and the adapter so no stale rows stay behind the error view.
                case MSG_DATA_FAILED:
                    //加载失败
                    rankList.clear();
                    if (null != adapter) {
                        adapter.setData(rankList);
                    }
                    showState(STATE_ERROR);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Issues one rank request for the current rankType; the result reaches the UI only through
     * messageHandler, never directly from the callback.
     */
    private void loadRankData() {
        // Offline only shows a toast; the request is still sent and its failure path then sets the
        // error view.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            //网络受限
            if (isAdded()) {
                CommonUtils.showToast(getResources().getString(R.string.net_fail));
            }
        }
        // A forced reload always shows the loading view; otherwise it appears only when no
        // pull-to-refresh is running. Since onRefresh(RefreshLayout) always sets refreshing, only
        // the first load and forced reloads reach the loading view.
        if (forceReload) {
            //主动刷新，提示加载中
            if (isAdded()) {
                showState(STATE_LOADING);
            }
        } else {
            // isAdded guards against touching views and resources after the fragment is detached.
            if (isAdded() && !refreshing) {
                showState(STATE_LOADING);
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("type", rankType);
        HttpClient2.getInstance().request("https://api.rankhost.example/v2/friend/getRankInfo", params,
                new ResponseCallback<BaseResultInfo>() {

            // Resets both flags, stops the refresh animation, toasts a retry hint and posts the
            // failure message, which clears the list and shows the error view.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (forceReload) {
                    forceReload = false;
                }
                ToastUtils.showToast("请求失败！请重试");
                messageHandler.sendEmptyMessage(MSG_DATA_FAILED);
            }

            @Override
            public void onSuccess(int statusCode, String responseString, BaseResultInfo baseResultInfo) {
                LogUtil.errorWithTag("AnchorListFragment", "rawJsonResponse = " + responseString);
                if (null != baseResultInfo) {
                    if (baseResultInfo.getCode() == 200) {
                        if (!TextUtils.isEmpty(responseString)) {
                            ArrayList<RankInfo> mList = (ArrayList<RankInfo>) MessageParser.parseRankList(responseString);
                            // rankList is cleared only when the parse produced entries, so an
                            // empty parse keeps whatever was in rankList; after onRefresh it is
                            // already empty and the failure message follows.
                            if (!ListUtils.isEmpty(mList)) {
                                rankList.clear();
                            }
                            rankList.addAll(mList);
                            LogUtil.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                messageHandler.sendEmptyMessage(MSG_DATA_LOADED);
                            } else {
                                messageHandler.sendEmptyMessage(MSG_DATA_FAILED);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_DATA_FAILED);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(MSG_DATA_FAILED);
                    }
                    // Any non-empty server message is toasted; it posts a failure only when the
                    // code is not 200, so a loaded list is not replaced by the error state.
                    if (!TextUtils.isEmpty(baseResultInfo.getMessage())) {
                        ToastUtils.showToast(baseResultInfo.getMessage());
                        if (baseResultInfo.getCode() != 200) {
                            messageHandler.sendEmptyMessage(MSG_DATA_FAILED);
                        }
                    }
                }
                // The flags are reset after the messages are posted, so later reload decisions see
                // the finished state.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (forceReload) {
                    forceReload = false;
                }
            }

        });
    }

    /**
     * Fills the three header slots from the head of rankList and then strips those entries. With
     * one entry slots 2 and 3 show placeholder text; with two, slot 3 does; with three or more all
     * slots are filled. For example, five entries put entries 0, 1 and 2 in slots 1 to 3 and three
     * removeItem calls, each passing the current head, leave the list for the adapter.
     */
    private void bindRankViews() {
        // An empty list binds nothing; the handler only calls this after checking the list is not
        // empty.
        if (rankList.size() > 0) {
            if (rankList.size() == 1) {
                rankFirst = rankList.get(0);
                nameTextNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    charmTextNum1.setVisibility(View.VISIBLE);
                    charmTextNum1.setText("魅力值：" + rankFirst.getScore());
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space so the layout does not
                    // shift when a score is missing.
                    charmTextNum1.setVisibility(View.INVISIBLE);
                }
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankFirst.getHeadimage120(), headImageNum1);
                }
                // Status "1" shows the playing indicator in place of the follow button; otherwise
                // the follow button shows the followed or not-followed label and selected state
                // from the follow field being "1".
                if (TextUtils.equals("1", rankFirst.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        followTextNum1.setText(R.string.mbop_has_attention);
                        followTextNum1.setSelected(true);
                    } else {
                        followTextNum1.setText(R.string.mbop_attention);
                        followTextNum1.setSelected(false);
                    }
                }

                // Placeholder text for slots 2 and 3; their charm line is hidden and their playing
                // indicator is removed.
                nameTextNum2.setText("虚位以待");
                charmTextNum2.setVisibility(View.INVISIBLE);
                playingLayoutNum2.setVisibility(View.GONE);
                nameTextNum3.setText("虚位以待");
                charmTextNum3.setVisibility(View.INVISIBLE);
                playingLayoutNum3.setVisibility(View.GONE);

                // Replaces rankList with the list returned for the head entry, so later adapter
                // data starts after slot 1.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else if (rankList.size() == 2) {
                // Two entries: slots 1 and 2 are bound with the same rules as the single-entry
                // case and slot 3 gets the placeholder.
                rankFirst = rankList.get(0);
                rankSecond = rankList.get(1);
                nameTextNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankFirst.getHeadimage120(), headImageNum1);
                }
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    charmTextNum1.setVisibility(View.VISIBLE);
                    charmTextNum1.setText("魅力值：" + rankFirst.getScore());
                } else {
                    charmTextNum1.setVisibility(View.INVISIBLE);
                }
                nameTextNum2.setText(!TextUtils.isEmpty(rankSecond.getNickname()) ? rankSecond.getNickname() : "");
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankSecond.getHeadimage120(), headImageNum2);
                }
                if (!TextUtils.isEmpty(rankSecond.getScore())) {
                    charmTextNum2.setVisibility(View.VISIBLE);
                    charmTextNum2.setText("魅力值：" + rankSecond.getScore());
                } else {
                    charmTextNum2.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", rankFirst.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        followTextNum1.setText(R.string.mbop_has_attention);
                        followTextNum1.setSelected(true);
                    } else {
                        followTextNum1.setText(R.string.mbop_attention);
                        followTextNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rankSecond.getStatus())) {
                    followLayoutNum2.setVisibility(View.GONE);
                    playingLayoutNum2.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum2);
                    }
                } else {
                    followLayoutNum2.setVisibility(View.VISIBLE);
                    playingLayoutNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankSecond.getFollow())) {
                        followTextNum2.setText(R.string.mbop_has_attention);
                        followTextNum2.setSelected(true);
                    } else {
                        followTextNum2.setText(R.string.mbop_attention);
                        followTextNum2.setSelected(false);
                    }
                }
                nameTextNum3.setText("虚位以待");
                charmTextNum3.setVisibility(View.INVISIBLE);
                playingLayoutNum3.setVisibility(View.GONE);

                // Called twice, each time passing the current head, to drop both header entries.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else {
                // Three or more entries: all three slots are bound and three entries are dropped
                // from the head; entries after index 2 are what the list keeps.
                rankFirst = rankList.get(0);
                rankSecond = rankList.get(1);
                rankThird = rankList.get(2);
                nameTextNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankFirst.getHeadimage120(), headImageNum1);
                }
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    charmTextNum1.setVisibility(View.VISIBLE);
                    charmTextNum1.setText("魅力值：" + rankFirst.getScore());
                } else {
                    charmTextNum1.setVisibility(View.INVISIBLE);
                }
                nameTextNum2.setText(!TextUtils.isEmpty(rankSecond.getNickname()) ? rankSecond.getNickname() : "");
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankSecond.getHeadimage120(), headImageNum2);
                }
                if (!TextUtils.isEmpty(rankSecond.getScore())) {
                    charmTextNum2.setVisibility(View.VISIBLE);
                    charmTextNum2.setText("魅力值：" + rankSecond.getScore());
                } else {
                    charmTextNum2.setVisibility(View.INVISIBLE);
                }
                nameTextNum3.setText(!TextUtils.isEmpty(rankThird.getNickname()) ? rankThird.getNickname() : "");
                if (null != getActivity()) {
                    ImageLoader.loadAvatar(getActivity(), rankThird.getHeadimage120(), headImageNum3);
                }
                if (!TextUtils.isEmpty(rankThird.getScore())) {
                    charmTextNum3.setVisibility(View.VISIBLE);
                    charmTextNum3.setText("魅力值：" + rankThird.getScore());
                } else {
                    charmTextNum3.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", rankFirst.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        followTextNum1.setText(R.string.mbop_has_attention);
                        followTextNum1.setSelected(true);
                    } else {
                        followTextNum1.setText(R.string.mbop_attention);
                        followTextNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rankSecond.getStatus())) {
                    followLayoutNum2.setVisibility(View.GONE);
                    playingLayoutNum2.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum2);
                    }
                } else {
                    followLayoutNum2.setVisibility(View.VISIBLE);
                    playingLayoutNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankSecond.getFollow())) {
                        followTextNum2.setText(R.string.mbop_has_attention);
                        followTextNum2.setSelected(true);
                    } else {
                        followTextNum2.setText(R.string.mbop_attention);
                        followTextNum2.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rankThird.getStatus())) {
                    followLayoutNum3.setVisibility(View.GONE);
                    playingLayoutNum3.setVisibility(View.VISIBLE);
                    if (null != getActivity()) {
                        ImageLoader.loadResourceImage(getActivity(),
                                R.drawable.attentandrecomment_item_being, playingImageNum3);
                    }
                } else {
                    followLayoutNum3.setVisibility(View.VISIBLE);
                    playingLayoutNum3.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankThird.getFollow())) {
                        followTextNum3.setText(R.string.mbop_has_attention);
                        followTextNum3.setSelected(true);
                    } else {
                        followTextNum3.setText(R.string.mbop_attention);
                        followTextNum3.setSelected(false);
                    }
                }
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            }
        }
    }

    /**
     * Content is the only state that shows dataLayout; loading, empty and error hide it and let
     * the StateView show its own view. Unknown values change nothing.
     */
    private void showState(int state) {
        if (state == STATE_LOADING) {
            ViewUtils2.hideView(dataLayout);
            stateView.showLoading();
        } else if (state == STATE_CONTENT) {
            ViewUtils2.showView(dataLayout);
            stateView.showContent();
        } else if (state == STATE_EMPTY) {
            ViewUtils2.hideView(dataLayout);
            stateView.showEmpty("暂无数据");
        } else if (state == STATE_ERROR) {
            ViewUtils2.hideView(dataLayout);
            stateView.showError();
        }
    }

    @Override
    public void onRefresh() {
        //点击重试
        forceReload = true;
        if (null != refreshLayout) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onFollowClick(int position) {
        if (rankList.size() > 0) {
            RankInfo clickItem = rankList.get(position);
            followAnchor(clickItem);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_num1:
                CommonUtils.openRankTarget(getActivity(), rankFirst, rankType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankTarget(getActivity(), rankSecond, rankType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankTarget(getActivity(), rankThird, rankType);
                break;
            case R.id.ll_no_data:
                //点击刷新
                forceReload = true;
                if (null != refreshLayout) {
                    onRefresh(refreshLayout);
                }
                break;
            case R.id.tv_follow_num1:
                if (null != rankFirst) {
                    followAnchor(rankFirst);
                }
                break;
            case R.id.tv_follow_num2:
                if (null != rankSecond) {
                    followAnchor(rankSecond);
                }
                break;
            case R.id.tv_follow_num3:
                if (null != rankThird) {
                    followAnchor(rankThird);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here and bindViews immediately builds the list and starts
        // loading, so every new view issues a request.
        View view = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != filterReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //为可见状态时
            LogUtil.errorWithTag("AnchorListFragment", "Fragment3");
            if (null != refreshLayout) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * All four views must be found before broadcastManager, which uses refreshLayout, stateView
     * and recyclerView. The refresh layout id comes from a different R class than the others.
     */
    private void bindViews(View view) {
        dataLayout = view.findViewById(R.id.ll_data);
        refreshLayout = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        stateView = view.findViewById(R.id.sv_state_view);
        broadcastManager();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshing = true;
        rankList.clear();
        loadRankData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Inflates the header without attaching it, stores its three slot views in fields and routes
     * slot and follow clicks to onClick. The header is only handed to the adapter when one exists,
     * so this must run after the adapter is created.
     */
    private void addHeaderView(RecyclerView mRecyclerView) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anchor_list_header,
                mRecyclerView, false);
        headerLayoutNum2 = header.findViewById(R.id.ll_num2);
        headImageNum2 = header.findViewById(R.id.iv_head_num2);
        nameTextNum2 = header.findViewById(R.id.tv_name_num2);
        charmTextNum2 = header.findViewById(R.id.tv_charm_num2);
        followLayoutNum2 = header.findViewById(R.id.ll_follow_num2);
        followTextNum2 = header.findViewById(R.id.tv_follow_num2);
        playingLayoutNum2 = header.findViewById(R.id.ll_playing_num2);
        playingImageNum2 = header.findViewById(R.id.iv_playing_num2);

        rankLayoutNum1 = header.findViewById(R.id.ll_num1);
        headImageNum1 = header.findViewById(R.id.iv_head_num1);
        nameTextNum1 = header.findViewById(R.id.tv_name_num1);
        charmTextNum1 = header.findViewById(R.id.tv_charm_num1);
        followLayoutNum1 = header.findViewById(R.id.ll_follow_num1);
        followTextNum1 = header.findViewById(R.id.tv_follow_num1);
        playingLayoutNum1 = header.findViewById(R.id.ll_playing_num1);
        playingImageNum1 = header.findViewById(R.id.iv_playing_num1);

        rankLayoutNum3 = header.findViewById(R.id.ll_num3);
        headImageNum3 = header.findViewById(R.id.iv_head_num3);
        nameTextNum3 = header.findViewById(R.id.tv_name_num3);
        charmTextNum3 = header.findViewById(R.id.tv_charm_num3);
        followLayoutNum3 = header.findViewById(R.id.ll_follow_num3);
        followTextNum3 = header.findViewById(R.id.tv_follow_num3);
        playingLayoutNum3 = header.findViewById(R.id.ll_playing_num3);
        playingImageNum3 = header.findViewById(R.id.iv_playing_num3);
        rankLayoutNum1.setOnClickListener(this);
        headerLayoutNum2.setOnClickListener(this);
        rankLayoutNum3.setOnClickListener(this);

        followTextNum1.setOnClickListener(this);
        followTextNum2.setOnClickListener(this);
        followTextNum3.setOnClickListener(this);

        if (null != adapter) {
            adapter.setHeaderView(header);
        }
    }


    /**
     * A blank follow value does nothing. Follow "0" passes true to FollowTask and any other value
     * passes false; a true result reloads the whole list so header and rows show the new follow
     * state.
     */
    private void followAnchor(RankInfo rank) {
        //关注
        if (!TextUtils.isEmpty(rank.getFollow())) {
            boolean follow = TextUtils.equals("0", rank.getFollow()) ? true : false;
            new FollowTask(getActivity(), false, follow, rank.getUid()) {
                @Override
                protected void onResult(Boolean result) {
                    if (result) {
                        if (null != refreshLayout) {
                            onRefresh(refreshLayout);
                        }
                    }
                }
            };
        }
    }
}
