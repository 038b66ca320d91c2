/*
 * Fetches a ranking list from a remote service, shows its first three entries in a three-slot
 * header and the rest in a RecyclerView below. onCreateView inflates the layout, and findViews
 * calls initViews, which builds the adapter and header, starts the first load and registers a
 * local broadcast receiver. Each load posts a message to a Handler, which either binds the header
 * and passes the trimmed list to the adapter, or clears everything and shows the error state.
 * Visibility, a matching broadcast, a retry and a successful follow or unfollow all reload through
 * onRefresh(RefreshLayout).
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
import com.ixvavel.sixninexiu.common.MessageParser;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RankListUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.FollowTask;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

public class AnchorListFragment2 extends BaseFragment implements OnRefreshListener, View.OnClickListener,
        RankAdapter.OnFollowClickListener, StateView.OnRetryListener{

    /**
     * Message codes the request callbacks post to handler. MSG_DATA_LOADED binds the data, and
     * MSG_LOAD_FAILED clears it and shows the error view.
     */
    private static final int MSG_DATA_LOADED = 200;
    private static final int MSG_LOAD_FAILED = 201;
    /**
     * Arguments for showState. Each value other than STATE_CONTENT hides dataLayout and lets
     * stateView show loading, an empty notice or an error.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Holds the parsed entries. After bindRankViews runs, this field may point to the list
     * RankListUtils.removeItem returned, with the header entries taken out, so code must read the
     * field again rather than keep an earlier reference.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    private RankAdapter adapter;

    /**
     * True while a load started through onRefresh(RefreshLayout) is pending. It stops loadRankData
     * from showing the loading view and tells the callbacks to call finishRefresh.
     */
    private boolean refreshing = false;
    /**
     * initViews replaces this default with 2 before the adapter or the first request reads it. The
     * value is sent as the "type" parameter and is passed to openRankTarget.
     */
    private int rankType = 1;
    /**
     * Set by onRefresh() and by the ll_no_data click so the loading view appears even on the
     * refresh path. Every response or failure clears it.
     */
    private boolean refreshRequested = false;

    private LinearLayout dataLayout;

    /**
     * Views of the second header slot, found in addHeaderView. The first and third slots below use
     * the same set of eight views.
     */
    private LinearLayout numTwoLayout; // 第二名
    private ImageView headNumTwo;
    private TextView nameNumTwo;
    private TextView charmNumTwo;
    private LinearLayout followLayoutNumTwo;
    private TextView followNumTwo;
    private LinearLayout playingLayoutNumTwo;
    private ImageView playingNumTwo;

    private LinearLayout numOneLayout; // 第一名
    private ImageView headNumOne;
    private TextView nameNumOne;
    private TextView charmNumOne;
    private LinearLayout followLayoutNumOne;
    private TextView followNumOne;
    private LinearLayout playingLayoutNumOne;
    private ImageView playingNumOne;

    private LinearLayout numThreeLayout; // 第三名
    private ImageView headNumThree;
    private TextView nameNumThree;
    private TextView charmNumThree;
    private LinearLayout followLayoutNumThree;
    private TextView followNumThree;
    private LinearLayout playingLayoutNumThree;
    private ImageView playingNumThree;

    /**
     * The entries last bound into the header slots. They are kept here because bindRankViews
     * removes them from rankList, and onClick needs them to open a target or follow. Only
     * bindRankViews assigns them.
     */
    private RankInfo rankOne;
    private RankInfo rankTwo;
    private RankInfo rankThree;

    /**
     * Needs the views from findViews, so findViews calls it at its end. The adapter is created
     * before addHeaderView because addHeaderView only attaches the header when adapter is
     * non-null. rankType is set first so both the adapter and the first request see 2.
     */
    private void initViews() {
        rankType = 2;
        refreshLayout.setOnRefreshListener(this);

        stateView.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(getActivity());
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setOnFollowClickListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);

        // The first load runs here. loadRankData sees refreshing as false, so it shows the loading
        // view while the request is pending.
        loadRankData();
        registerFilterReceiver();
    }

    /**
     * Listens only on the local broadcast manager for the "receiver_anchor_filter" action.
     * onDestroy removes the receiver.
     */
    private void registerFilterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_anchor_filter");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, intentFilter);
    }

    public static AnchorListFragment2 newInstance() {
        AnchorListFragment2 fragment = new AnchorListFragment2();
        return fragment;
    }

    /**
     * Starts one request for rankType. A missing network only adds a toast; the request is still
     * sent and its failure goes through onFailure. Nothing is shown when the fragment is not
     * added.
     */
    private void loadRankData() {
        if (!CommonUtils.isNetworkAvailable(getActivity()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // Example: onRefresh() sets both flags, so the first branch shows loading. A broadcast or
        // visibility refresh sets only refreshing, so the second branch skips it and the pull
        // animation stands in for the loading view.
        if(refreshRequested) {
            if (isAdded()){
                showState(STATE_LOADING);
            }
        } else {
            if (isAdded() && !refreshing){
                showState(STATE_LOADING);
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("type", rankType);
        // The callback reads and writes this fragment's flags and rankList directly, and hands
        // view changes to handler through messages.
        HttpClient2.getInstance().request("https://api.rankservice.example/v2/friend/getRankInfo", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonResponse) {
                // Both flags are reset on every outcome so the next load starts from the plain
                // first-load behaviour. refreshLayout.finishRefresh() ends the pull-to-refresh animation only
                // when a pull started it.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (refreshRequested) {
                    refreshRequested = false;
                }
                ToastUtils.show("请求失败！请重试");
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo object) {
                // Logs the raw response under the tag before any parsing.
                LogUtil.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonResponse);
                if (object != null) {
                    // Only code 200 with a non-empty body is parsed. A non-200 code, an empty body
                    // or an empty result each ends in MSG_LOAD_FAILED, and a null result object
                    // posts no message.
                    if (object.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            // The current list is cleared only when the parse produced entries.
                            // When it produced none, whatever is in rankList stays. onRefresh(RefreshLayout) has
                            // usually emptied it already, so an empty parse normally ends in
                            // MSG_LOAD_FAILED.
                            ArrayList<RankInfo> tempList = (ArrayList<RankInfo>) MessageParser.parseRankList(rawJsonResponse);
                            if (!ListUtils.isEmpty(tempList)) {
                                rankList.clear();
                            }
                            // Example: five parsed entries replace the old list, the size is 5,
                            // and MSG_DATA_LOADED is posted. bindRankViews later moves three of
                            // them into the header and leaves two for the adapter.
                            rankList.addAll(tempList);
                            LogUtil.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                handler.sendEmptyMessage(MSG_DATA_LOADED);
                            } else {
                                handler.sendEmptyMessage(MSG_LOAD_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                    // Any server message is shown as a toast whatever the code, in addition to the
                    // message already posted above.
                    if (!TextUtils.isEmpty(object.getMessage())) {
                        ToastUtils.show(object.getMessage());
                        if (object.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    }
                }
                // Runs for every success response, including a null object, so the pull animation
                // ends and the next load starts with both flags clear.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (refreshRequested) {
                    refreshRequested = false;
                }
            }
        });
    }

    // 前三名显示在头部，并从列表中移除
    private void bindRankViews() {
        // Branches on size: one, two, or three or more entries. In the last branch the size is at
        // least 3, so get(2) is in range. Slots with no entry get a fixed placeholder name, a
        // hidden charm line and a hidden playing layout. An empty list changes nothing.
        if (rankList.size() > 0) {
            if (rankList.size() == 1) { // 只有第一名
                rankOne = rankList.get(0);
                nameNumOne.setText(!TextUtils.isEmpty(rankOne.getNickname()) ? rankOne.getNickname() : "");
                // The score line is shown with a fixed prefix only when the score is non-empty.
                // INVISIBLE keeps its space in the header layout.
                if (!TextUtils.isEmpty(rankOne.getScore())) {
                    charmNumOne.setVisibility(View.VISIBLE);
                    charmNumOne.setText("魅力值：" + rankOne.getScore());
                } else {
                    charmNumOne.setVisibility(View.INVISIBLE);
                }
                // Image loading is skipped when the fragment has no activity, while text and
                // visibility are still set.
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), rankOne.getHeadimage120(), headNumOne);
                }
                // Status "1" swaps the follow button for the playing layout and its animation
                // drawable. Any other status shows the follow button: selected with the followed
                // text when follow is "1", and unselected otherwise. The same rule applies to
                // every slot below.
                if (TextUtils.equals("1", rankOne.getStatus())) { // 1在线，显示播放动画
                    followLayoutNumOne.setVisibility(View.GONE);
                    playingLayoutNumOne.setVisibility(View.VISIBLE);
                    if (getActivity() != null){
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumOne);
                    }
                } else { // 不在线
                    followLayoutNumOne.setVisibility(View.VISIBLE);
                    playingLayoutNumOne.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankOne.getFollow())) {
                        followNumOne.setText(R.string.mbop_has_attention);
                        followNumOne.setSelected(true);
                    } else {
                        followNumOne.setText(R.string.mbop_attention);
                        followNumOne.setSelected(false);
                    }
                }
                nameNumTwo.setText("虚位以待");
                charmNumTwo.setVisibility(View.INVISIBLE);
                playingLayoutNumTwo.setVisibility(View.GONE);

                nameNumThree.setText("虚位以待");
                charmNumThree.setVisibility(View.INVISIBLE);
                playingLayoutNumThree.setVisibility(View.GONE);

                // Takes the bound entry out of rankList so the adapter only shows entries below
                // the header.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else if (rankList.size() == 2) { // 只有前两名
                rankOne = rankList.get(0);
                rankTwo = rankList.get(1);
                nameNumOne.setText(!TextUtils.isEmpty(rankOne.getNickname()) ? rankOne.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), rankOne.getHeadimage120(), headNumOne);
                }
                if (!TextUtils.isEmpty(rankOne.getScore())) {
                    charmNumOne.setVisibility(View.VISIBLE);
                    charmNumOne.setText("魅力值：" + rankOne.getScore());
                } else {
                    charmNumOne.setVisibility(View.INVISIBLE);
                }
                nameNumTwo.setText(!TextUtils.isEmpty(rankTwo.getNickname()) ? rankTwo.getNickname() : "");
                if (getActivity() != null ) {
                    ImageLoader.loadAvatar(getActivity(), rankTwo.getHeadimage120(), headNumTwo);
                }
                if (!TextUtils.isEmpty(rankTwo.getScore())) {
                    charmNumTwo.setVisibility(View.VISIBLE);
                    charmNumTwo.setText("魅力值：" + rankTwo.getScore());
                } else {
                    charmNumTwo.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", rankOne.getStatus())) { // 1在线
                    followLayoutNumOne.setVisibility(View.GONE);
                    playingLayoutNumOne.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumOne);
                    }

                } else { // 不在线
                    followLayoutNumOne.setVisibility(View.VISIBLE);
                    playingLayoutNumOne.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankOne.getFollow())) { // 已关注
                        followNumOne.setText(R.string.mbop_has_attention);
                        followNumOne.setSelected(true);
                    } else {
                        followNumOne.setText(R.string.mbop_attention);
                        followNumOne.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rankTwo.getStatus())) { // 1在线
                    followLayoutNumTwo.setVisibility(View.GONE);
                    playingLayoutNumTwo.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumTwo);
                    }

                } else { // 不在线
                    followLayoutNumTwo.setVisibility(View.VISIBLE);
                    playingLayoutNumTwo.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankTwo.getFollow())) { // 已关注
                        followNumTwo.setText(R.string.mbop_has_attention);
                        followNumTwo.setSelected(true);
                    } else {
                        followNumTwo.setText(R.string.mbop_attention);
                        followNumTwo.setSelected(false);
                    }
                }

                nameNumThree.setText("虚位以待");
                charmNumThree.setVisibility(View.INVISIBLE);
                playingLayoutNumThree.setVisibility(View.GONE);

                // Each call removes the current first element. With entries A, B, the first call
                // removes A, B then sits at index 0, and the second call removes B, leaving an
                // empty list.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else {
                rankOne = rankList.get(0);
                rankTwo = rankList.get(1);
                rankThree = rankList.get(2);
                nameNumOne.setText(!TextUtils.isEmpty(rankOne.getNickname()) ? rankOne.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), rankOne.getHeadimage120(), headNumOne);
                }
                if (!TextUtils.isEmpty(rankOne.getScore())) {
                    charmNumOne.setVisibility(View.VISIBLE);
                    charmNumOne.setText("魅力值：" + rankOne.getScore());
                } else {
                    charmNumOne.setVisibility(View.INVISIBLE);
                }
                nameNumTwo.setText(!TextUtils.isEmpty(rankTwo.getNickname()) ? rankTwo.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), rankTwo.getHeadimage120(), headNumTwo);
                }
                if (!TextUtils.isEmpty(rankTwo.getScore())) {
                    charmNumTwo.setVisibility(View.VISIBLE);
                    charmNumTwo.setText("魅力值：" + rankTwo.getScore());
                } else {
                    charmNumTwo.setVisibility(View.INVISIBLE);
                }
                nameNumThree.setText(!TextUtils.isEmpty(rankThree.getNickname()) ? rankThree.getNickname() : "");
                if (getActivity() != null ) {
                    ImageLoader.loadAvatar(getActivity(), rankThree.getHeadimage120(), headNumThree);
                }
                if (!TextUtils.isEmpty(rankThree.getScore())) {
                    charmNumThree.setVisibility(View.VISIBLE);
                    charmNumThree.setText("魅力值：" + rankThree.getScore());
                } else {
                    charmNumThree.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rankOne.getStatus())) { // 1在线
                    followLayoutNumOne.setVisibility(View.GONE);
                    playingLayoutNumOne.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumOne);
                    }

                } else { // 不在线
                    followLayoutNumOne.setVisibility(View.VISIBLE);
                    playingLayoutNumOne.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankOne.getFollow())) { // 已关注
                        followNumOne.setText(R.string.mbop_has_attention);
                        followNumOne.setSelected(true);
                    } else {
                        followNumOne.setText(R.string.mbop_attention);
                        followNumOne.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rankTwo.getStatus())) { // 1在线
                    followLayoutNumTwo.setVisibility(View.GONE);
                    playingLayoutNumTwo.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumTwo);
                    }

                } else { // 不在线
                    followLayoutNumTwo.setVisibility(View.VISIBLE);
                    playingLayoutNumTwo.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankTwo.getFollow())) { // 已关注
                        followNumTwo.setText(R.string.mbop_has_attention);
                        followNumTwo.setSelected(true);
                    } else {
                        followNumTwo.setText(R.string.mbop_attention);
                        followNumTwo.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rankThree.getStatus())) { // 1在线
                    followLayoutNumThree.setVisibility(View.GONE);
                    playingLayoutNumThree.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNumThree);
                    }
                } else { // 不在线
                    followLayoutNumThree.setVisibility(View.VISIBLE);
                    playingLayoutNumThree.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankThree.getFollow())) { // 已关注
                        followNumThree.setText(R.string.mbop_has_attention);
                        followNumThree.setSelected(true);
                    } else {
                        followNumThree.setText(R.string.mbop_attention);
                        followNumThree.setSelected(false);
                    }
                }

                // Same pattern three times: A, B, C, D becomes D, and the adapter receives just D.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment. The request callbacks post to it, and every view change for a load happens in
     * handleMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // bindRankViews runs before adapter.setData because it may replace rankList
                    // and always shortens it. Example: with three entries the check passes, the
                    // header fills, and the adapter then gets an empty list while the content
                    // state stays shown.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        bindRankViews();
                        if (adapter != null) {
                            adapter.setData(rankList);
                        }
                        LogUtil.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        showState(STATE_EMPTY);
                    }
                    break;
                case MSG_LOAD_FAILED:
                    // The adapter is refreshed too, so a failed load never leaves old rows under
                    // the error view.
                    rankList.clear();
                    if (adapter != null) {
                        adapter.setData(rankList);
                    }
                    showState(STATE_ERROR);
                    break;
            }
        }
    };

    /**
     * Unknown values match no case and change nothing.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                ViewUtils2.hide(dataLayout);
                stateView.showLoading();
                break;
            case STATE_CONTENT:
                ViewUtils2.show(dataLayout);
                stateView.showContent();
                break;
            case STATE_EMPTY:
                ViewUtils2.hide(dataLayout);
                stateView.showEmpty("暂无数据");
                break;
            case STATE_ERROR:
                ViewUtils2.hide(dataLayout);
                stateView.showError();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews also runs initViews, so the first request has already been sent before this
        // method returns.
        View rootView = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        findViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerFilterReceiver in initViews; the same receiver instance is registered
        // and unregistered.
        if (filterReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Reacts only when the intent carries extras, its action is "receiver_anchor_filter" and
     * "which_tab" is 2. A missing "which_tab" reads as 0 and is ignored. The reload sets only
     * refreshing, so no loading view is shown.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                int whichTab = bundle.getInt("which_tab");
                if (TextUtils.equals("receiver_anchor_filter", action)) {
                    if (2 == whichTab) {
                        if(refreshLayout != null) {
                            AnchorListFragment2.this.onRefresh(refreshLayout);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            LogUtil.errorWithTag("AnchorListFragment", "Fragment2");
            if(refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Views must be assigned before initViews, which uses refreshLayout, recyclerView and
     * stateView right away. refreshLayout's id comes from a different R class than the others.
     */
    private void findViews(View view) {
        dataLayout = view.findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        stateView = (StateView) view.findViewById(R.id.sv_state_view);
        initViews();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        rankList.clear();
        loadRankData();
    }

    @Override
    public void onRefresh() {
        // refreshRequested makes loadRankData show the loading view even though refreshing is also
        // set by onRefresh(RefreshLayout).
        refreshRequested = true;
        // When refreshLayout is still null only the flag is set, and it stays set until a later
        // load's response clears it.
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onFollowClick(int position) {
        if(rankList.size() > 0) {
            RankInfo rankInfo = rankList.get(position);
            followAnchor(rankInfo);
        }
    }

    /**
     * Inflated with recyclerView as parent but not attached, so placing the header is left to the
     * adapter through setHeaderView. The slot layouts and follow buttons all use this fragment as
     * their click listener, and onClick tells them apart by view id.
     */
    private void addHeaderView(RecyclerView recyclerView) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anchor_list_header, recyclerView, false);
        numTwoLayout = (LinearLayout) headerView.findViewById(R.id.ll_num2);
        headNumTwo = (ImageView) headerView.findViewById(R.id.iv_head_num2);
        nameNumTwo = (TextView) headerView.findViewById(R.id.tv_name_num2);
        charmNumTwo = (TextView) headerView.findViewById(R.id.tv_charm_num2);
        followLayoutNumTwo = (LinearLayout) headerView.findViewById(R.id.ll_follow_num2);
        followNumTwo = (TextView) headerView.findViewById(R.id.tv_follow_num2);
        playingLayoutNumTwo = (LinearLayout) headerView.findViewById(R.id.ll_playing_num2);
        playingNumTwo = (ImageView) headerView.findViewById(R.id.iv_playing_num2);

        numOneLayout = (LinearLayout) headerView.findViewById(R.id.ll_num1);
        headNumOne = (ImageView) headerView.findViewById(R.id.iv_head_num1);
        nameNumOne = (TextView) headerView.findViewById(R.id.tv_name_num1);
        charmNumOne = (TextView) headerView.findViewById(R.id.tv_charm_num1);
        followLayoutNumOne = (LinearLayout) headerView.findViewById(R.id.ll_follow_num1);
        followNumOne = (TextView) headerView.findViewById(R.id.tv_follow_num1);
        playingLayoutNumOne = (LinearLayout) headerView.findViewById(R.id.ll_playing_num1);
        playingNumOne = (ImageView) headerView.findViewById(R.id.iv_playing_num1);

        numThreeLayout = (LinearLayout) headerView.findViewById(R.id.ll_num3);
        headNumThree = (ImageView) headerView.findViewById(R.id.iv_head_num3);
        nameNumThree = (TextView) headerView.findViewById(R.id.tv_name_num3);
        charmNumThree = (TextView) headerView.findViewById(R.id.tv_charm_num3);
        followLayoutNumThree = (LinearLayout) headerView.findViewById(R.id.ll_follow_num3);
        followNumThree = (TextView) headerView.findViewById(R.id.tv_follow_num3);
        playingLayoutNumThree = (LinearLayout) headerView.findViewById(R.id.ll_playing_num3);
        playingNumThree = (ImageView) headerView.findViewById(R.id.iv_playing_num3);

        numOneLayout.setOnClickListener(this);
        numTwoLayout.setOnClickListener(this);
        numThreeLayout.setOnClickListener(this);
        followNumOne.setOnClickListener(this);
        followNumTwo.setOnClickListener(this);
        followNumThree.setOnClickListener(this);
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    /**
     * Does nothing when follow is empty. The follow flag is true when the entry's follow value is
     * "0" and false for any other value, and it is passed to FollowTask with the entry's uid. A
     * true result reloads the whole list so the header and rows pick up the new follow state.
     */
    private void followAnchor(RankInfo info) {
        if(!TextUtils.isEmpty(info.getFollow())) {
            final boolean follow = TextUtils.equals("0", info.getFollow());
            new FollowTask(getActivity(), false, follow, info.getUid()) {
                @Override
                protected void onResult(Boolean result) {
                    if (result) {
                        if (refreshLayout != null) {
                            AnchorListFragment2.this.onRefresh(refreshLayout);
                        }
                    }
                }
            };
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_data:
                // Like onRefresh(), this sets refreshRequested so the reload shows the loading
                // view instead of relying on the pull animation.
                refreshRequested = true;
                if (refreshLayout != null) {
                    onRefresh(refreshLayout);
                }
                break;
            case R.id.ll_num1:
                CommonUtils.openRankTarget(getActivity(), rankOne, rankType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankTarget(getActivity(), rankTwo, rankType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankTarget(getActivity(), rankThree, rankType);
                break;
            case R.id.tv_follow_num1:
                if (rankOne != null) {
                    followAnchor(rankOne);
                }
                break;
            case R.id.tv_follow_num2:
                if (rankTwo != null) {
                    followAnchor(rankTwo);
                }
                break;
            case R.id.tv_follow_num3:
                if (rankThree != null) {
                    followAnchor(rankThree);
                }
                break;
        }
    }
}
