/*
 * Shows an anchor ranking: it fetches one ranked list over HTTP, puts the first three entries into
 * a header row and hands the rest to a RecyclerView adapter. onCreateView inflates the layout, and
 * bindViews calls broadcastManager, which wires the listeners, builds the adapter and header,
 * starts the first request and registers a local broadcast receiver. Each request's callback posts
 * a message to messageHandler, which picks the content, empty or error state and binds the list.
 * Pull-to-refresh, the retry view, a tab-filter broadcast, becoming visible and a successful
 * follow all reload through onRefresh(RefreshLayout). The isRefreshing and isReloading flags
 * decide which loading indicator shows.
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
 * Acts as its own listener for four callbacks: pull-to-refresh, taps on header slots and the
 * no-data area, follow taps from list rows, and the state view's retry.
 */
public class AnchorListFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, RankAdapter.OnFollowClickListener, StateView.OnRetryListener {
    /**
     * Shared by the request callback, messageHandler, bindRankItems and onFollowClick. It holds
     * the whole parsed ranking until bindRankItems runs. After that it is reassigned to only the
     * entries after the top three, and that remainder is what the adapter shows.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    /**
     * Codes posted to messageHandler from the request callback. 200 leads to the content or empty
     * state; 201 clears the list and shows the error state.
     */
    private static final int MSG_DATA_LOADED = 200;
    private static final int MSG_DATA_EMPTY = 201;
    /**
     * Sent as the "type" request parameter and passed to the adapter and to
     * CommonUtils.openRankTarget. broadcastManager sets it to 1, and nothing here changes it
     * afterwards.
     */
    private int rankType = 1;
    private RankAdapter rankAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private StateView stateView;
    private LinearLayout layoutNum2;
    private ImageView headNum2;
    private TextView nameNum2;
    private TextView charmNum2;
    private LinearLayout followLayoutNum2;
    private TextView followNum2;
    private LinearLayout playingLayoutNum2;
    private ImageView playingNum2;
    private LinearLayout layoutNum1;
    private ImageView headNum1;
    private TextView nameNum1;
    private TextView charmNum1;
    private LinearLayout followLayoutNum1;
    private TextView followNum1;
    private LinearLayout playingLayoutNum1;
    private ImageView playingNum1;
    private LinearLayout layoutNum3;
    private ImageView headNum3;
    private TextView nameNum3;
    private TextView charmNum3;
    private LinearLayout followLayoutNum3;
    private TextView followNum3;
    private LinearLayout playingLayoutNum3;
    private ImageView playingNum3;
    /**
     * Entries shown in the three header slots, kept so header clicks and follow taps can act on
     * them. They are assigned only in bindRankItems and stay null until a list with enough entries
     * has been bound.
     */
    private RankInfo firstRank;
    private RankInfo secondRank;
    private RankInfo thirdRank;
    /**
     * isRefreshing marks a request started by onRefresh(RefreshLayout), so the callback knows to
     * call finishRefresh. isReloading marks a retry-style reload that must show the full loading
     * state even though isRefreshing is also set. Both are reset in each callback.
     */
    private boolean isRefreshing = false;
    private boolean isReloading = false;

    /**
     * 广播接收器
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the "receiver_anchor_filter" action, and only when the extras carry
            // which_tab equal to 1. An intent without extras is ignored, and a missing which_tab
            // reads as 0, so it is ignored too.
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int whichTab = bundle.getInt("which_tab");
            if (TextUtils.equals("receiver_anchor_filter", action)) {
                // The refreshLayout check skips broadcasts that arrive before bindViews has found
                // the views.
                if (1 == whichTab && refreshLayout != null) {
                    onRefresh(refreshLayout);
                }
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment and runs its messages there. The request callbacks post here instead of
     * touching views directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // The list is checked before bindRankItems runs, so a one-entry list still
                    // shows content: the header gets that entry and the adapter receives the now
                    // empty remainder.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        // Order matters: bindRankItems strips the top entries from rankList, and
                        // only afterwards is the remainder passed to the adapter. A 10-entry
                        // response therefore shows 3 entries in the header and 7 in the list.
                        bindRankItems();
                        if (rankAdapter != null) {
                            rankAdapter.setData(rankList);
                        }
                        LogUtil.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        showState(STATE_EMPTY);
                    }
                    break;
                case MSG_DATA_EMPTY:
                    // Clearing the list and re-setting the adapter drops any rows from an earlier
                    // successful load before the error view replaces the content.
                    rankList.clear();
                    if (rankAdapter != null) {
                        rankAdapter.setData(rankList);
                    }
                    showState(STATE_ERROR);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Values for showState; each one hides or shows contentLayout and switches the StateView to
     * the matching view.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    /**
     * Called once from bindViews after the views are found. The adapter must exist before
     * addHeaderView, which only attaches the header when rankAdapter is non-null. The header views
     * must also be bound before requestRankList, whose result fills them.
     */
    private void broadcastManager() {
        rankType = 1;
        refreshLayout.setOnRefreshListener(this);
        // The fragment is passed as the state view's retry listener, which lands in the
        // no-argument onRefresh.
        stateView.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        rankAdapter = new RankAdapter(getActivity());
        rankAdapter.setData(rankList);
        rankAdapter.setRankType(rankType);
        rankAdapter.setOnFollowClickListener(this);
        recyclerView.setAdapter(rankAdapter);
        addHeaderView(recyclerView);
        // Starts the first load. Neither flag is set yet, so requestRankList shows the loading
        // state.
        requestRankList();
        setupBackButton();
    }

    /**
     * 注册接收刷新列表广播
     */
    private void setupBackButton() {
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same local
        // manager reach filterReceiver; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_anchor_filter");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, intentFilter);
    }

    public static AnchorListFragment newInstance() {
        return new AnchorListFragment();
    }

    /**
     * 查询主播排行榜
     */
    private void requestRankList() {
        // A missing network only produces a toast. The request below is still sent, and its
        // failure path then shows the error state.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            if (isAdded()) {
                CommonUtils.showToast(getResources().getString(R.string.net_fail));
            }
        }
        // A reload always shows the loading state, while a plain pull-to-refresh does not, because
        // the refresh layout draws its own indicator. Example: retry sets isReloading and then
        // onRefresh(RefreshLayout) sets isRefreshing, yet the loading view still appears. A pull
        // sets only isRefreshing, so the loading view is skipped. Nothing is shown while the
        // fragment is not added.
        if (isReloading) {
            if (isAdded()) {
                showState(STATE_LOADING);
            }
        } else if (isAdded()) {
            if (!isRefreshing) {
                showState(STATE_LOADING);
            }
        }
        NSRequestParams params = new NSRequestParams();
        // The request carries only the rank type; the URL is fixed.
        params.put("type", rankType);
        HttpClient2.getInstance().request("https://api.live-rank.example/v2/friend/getRankInfo", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Each failure ends the pull-to-refresh animation if one was running. It also
                // clears both flags, so the next request picks its loading indicator fresh.
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (isReloading) {
                    isReloading = false;
                }
                ToastUtils.show("请求失败！请重试");
                // Leads to the error state with an empty adapter.
                messageHandler.sendEmptyMessage(MSG_DATA_EMPTY);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo responseObject) {
                LogUtil.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonResponse);
                if (responseObject != null) {
                    // Content is taken only when the body object reports code 200 and the raw JSON
                    // is non-empty. The list is parsed from the raw JSON rather than from
                    // responseObject.
                    if (responseObject.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            ArrayList<RankInfo> list = (ArrayList<RankInfo>) MessageParser.parseRankList(rawJsonResponse);
                            // rankList is replaced only when the parsed list has entries. An empty
                            // parse leaves the list as it was, which any path through
                            // onRefresh(RefreshLayout) has already cleared, and MSG_DATA_EMPTY
                            // then follows.
                            if (!ListUtils.isEmpty(list)) {
                                rankList.clear();
                            }
                            rankList.addAll(list);
                            LogUtil.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                messageHandler.sendEmptyMessage(MSG_DATA_LOADED);
                            } else {
                                messageHandler.sendEmptyMessage(MSG_DATA_EMPTY);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_DATA_EMPTY);
                        }

                    } else {
                        messageHandler.sendEmptyMessage(MSG_DATA_EMPTY);
                    }
                    // Any non-empty server message is shown as a toast. It posts MSG_DATA_EMPTY
                    // only when the code is not 200, so loaded content is not replaced.
                    if (!TextUtils.isEmpty(responseObject.getMessage())) {
                        ToastUtils.show(responseObject.getMessage());
                        if (responseObject.getCode() != 200) {
                            messageHandler.sendEmptyMessage(MSG_DATA_EMPTY);
                        }
                    }
                }
                // Runs for every successful response, including one with a null body, so the
                // refresh animation stops and the flags reset.
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (isReloading) {
                    isReloading = false;
                }

            }
        });
    }

    /**
     * Fills the three header slots from the head of rankList and then removes those entries,
     * reassigning rankList to what RankListUtils.removeItem returns. The branch depends on size:
     * one entry fills slot 1 and gives slots 2 and 3 placeholder text, two entries fill slots 1
     * and 2, and three or more fill all three. An empty list changes nothing.
     */
    private void bindRankItems() {
        if (rankList.size() > 0) {
            if (rankList.size() == 1) {
                firstRank = rankList.get(0);
                nameNum1.setText(!TextUtils.isEmpty(firstRank.getNickname()) ? firstRank.getNickname() : "");
                // A score is shown after the charm label prefix. An empty score hides the text
                // with INVISIBLE, which keeps the slot's layout space.
                if (!TextUtils.isEmpty(firstRank.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + firstRank.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), firstRank.getHeadimage120(), headNum1);
                }
                // Status "1" swaps the follow button for the playing indicator. Any other status
                // shows the follow button, whose text and selected state depend on whether the
                // follow field is "1".
                if (TextUtils.equals("1", firstRank.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", firstRank.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }
                // Slots with no entry get the placeholder text, a hidden score and no playing
                // indicator; their avatar and follow views are not reset here.
                nameNum2.setText("虚位以待");
                charmNum2.setVisibility(View.INVISIBLE);
                playingLayoutNum2.setVisibility(View.GONE);
                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingLayoutNum3.setVisibility(View.GONE);
                // Removing the shown entry leaves an empty remainder, so the adapter below the
                // header receives no rows.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else if (rankList.size() == 2) {
                firstRank = rankList.get(0);
                secondRank = rankList.get(1);
                nameNum1.setText(!TextUtils.isEmpty(firstRank.getNickname()) ? firstRank.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), firstRank.getHeadimage120(), headNum1);
                }
                if (!TextUtils.isEmpty(firstRank.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + firstRank.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                nameNum2.setText(!TextUtils.isEmpty(secondRank.getNickname()) ? secondRank.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), secondRank.getHeadimage120(), headNum2);
                }
                if (!TextUtils.isEmpty(secondRank.getScore())) {
                    charmNum2.setVisibility(View.VISIBLE);
                    charmNum2.setText("魅力值：" + secondRank.getScore());
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", firstRank.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", firstRank.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", secondRank.getStatus())) {
                    followLayoutNum2.setVisibility(View.GONE);
                    playingLayoutNum2.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum2);
                    }
                } else {
                    followLayoutNum2.setVisibility(View.VISIBLE);
                    playingLayoutNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", secondRank.getFollow())) {
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }
                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingLayoutNum3.setVisibility(View.GONE);
                // Each call removes the current head, so two calls drop the first two entries.
                // Index 0 is read again after each removal because the list has shifted.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else {
                // With three or more entries, all three slots are filled. Example: with 5 entries,
                // the slots show entries 0, 1 and 2. After the three removals below, rankList
                // holds the former entries 3 and 4 for the adapter.
                firstRank = rankList.get(0);
                secondRank = rankList.get(1);
                thirdRank = rankList.get(2);
                nameNum1.setText(!TextUtils.isEmpty(firstRank.getNickname()) ? firstRank.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), firstRank.getHeadimage120(), headNum1);
                }
                if (!TextUtils.isEmpty(firstRank.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + firstRank.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                nameNum2.setText(!TextUtils.isEmpty(secondRank.getNickname()) ? secondRank.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), secondRank.getHeadimage120(), headNum2);
                }
                if (!TextUtils.isEmpty(secondRank.getScore())) {
                    charmNum2.setVisibility(View.VISIBLE);
                    charmNum2.setText("魅力值：" + secondRank.getScore());
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }
                nameNum3.setText(!TextUtils.isEmpty(thirdRank.getNickname()) ? thirdRank.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadAvatar(getActivity(), thirdRank.getHeadimage120(), headNum3);
                }
                if (!TextUtils.isEmpty(thirdRank.getScore())) {
                    charmNum3.setVisibility(View.VISIBLE);
                    charmNum3.setText("魅力值：" + thirdRank.getScore());
                } else {
                    charmNum3.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", firstRank.getStatus())) {
                    followLayoutNum1.setVisibility(View.GONE);
                    playingLayoutNum1.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followLayoutNum1.setVisibility(View.VISIBLE);
                    playingLayoutNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", firstRank.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", secondRank.getStatus())) {
                    followLayoutNum2.setVisibility(View.GONE);
                    playingLayoutNum2.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum2);
                    }
                } else {
                    followLayoutNum2.setVisibility(View.VISIBLE);
                    playingLayoutNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", secondRank.getFollow())) {
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", thirdRank.getStatus())) {
                    followLayoutNum3.setVisibility(View.GONE);
                    playingLayoutNum3.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum3);
                    }
                } else {
                    followLayoutNum3.setVisibility(View.VISIBLE);
                    playingLayoutNum3.setVisibility(View.GONE);
                    if (TextUtils.equals("1", thirdRank.getFollow())) {
                        followNum3.setText(R.string.mbop_has_attention);
                        followNum3.setSelected(true);
                    } else {
                        followNum3.setText(R.string.mbop_attention);
                        followNum3.setSelected(false);
                    }
                }
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            }
        }
    }

    /**
     * Only the four STATE_ values have an effect; any other value leaves the views as they are.
     * The content layout is visible only in STATE_CONTENT.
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
            stateView.showEmpty("暂无数据");
        } else if (state == STATE_ERROR) {
            ViewUtils2.hideView(contentLayout);
            stateView.showError();
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onRefresh() {
        // Retry from the state view. isReloading makes requestRankList show the full loading state
        // even though onRefresh(RefreshLayout) also sets isRefreshing.
        isReloading = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onFollowClick(int pos) {
        // pos indexes rankList after bindRankItems has removed the header entries, so it refers to
        // the list rows below the top three.
        if (rankList.size() > 0) {
            followAnchor(rankList.get(pos));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-data area takes the same path as the retry (onRefresh) and reloads with the
            // loading state.
            case R.id.ll_no_data:
                isReloading = true;
                if (refreshLayout != null) {
                    onRefresh(refreshLayout);
                }
                break;
            // Header slot taps open the target for the entry bound to that slot, passing the
            // current rank type.
            case R.id.ll_num1:
                CommonUtils.openRankTarget(getActivity(), firstRank, rankType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankTarget(getActivity(), secondRank, rankType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankTarget(getActivity(), thirdRank, rankType);
                break;
            // Follow taps in the header act only once that slot has been bound to an entry.
            case R.id.tv_follow_num1:
                if (firstRank != null) {
                    followAnchor(firstRank);
                }
                break;
            case R.id.tv_follow_num2:
                if (secondRank != null) {
                    followAnchor(secondRank);
                }
                break;
            case R.id.tv_follow_num3:
                if (thirdRank != null) {
                    followAnchor(thirdRank);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The view is built in onCreateView, which this class overrides below.
     */
    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container and returns the view. bindViews also starts
        // the first load, through broadcastManager.
        View view = layoutInflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // filterReceiver is set at construction and never reassigned, so this unregisters the
        // receiver registered in setupBackButton.
        if (filterReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the list as a pull-to-refresh. Before onCreateView has run,
        // refreshLayout is null and the call is skipped, which leaves the first load to
        // broadcastManager.
        if (isVisibleToUser) {
            LogUtil.errorWithTag("AnchorListFragment", "Fragment1");
            if (refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.ll_data);
        // This view is looked up through a different R class from the other views.
        refreshLayout = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        stateView = view.findViewById(R.id.sv_state_view);
        broadcastManager();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every reload empties the shared rankList before sending the request, and marks the
        // request so its callback ends the refresh animation.
        this.isRefreshing = true;
        rankList.clear();
        requestRankList();
    }

    private void addHeaderView(RecyclerView recyclerView) {
        // Inflated with the RecyclerView as parent for layout parameters but not attached; the
        // adapter receives it through setHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anchor_list_header, recyclerView, false);
        layoutNum2 = headerView.findViewById(R.id.ll_num2);
        headNum2 = headerView.findViewById(R.id.iv_head_num2);
        nameNum2 = headerView.findViewById(R.id.tv_name_num2);
        charmNum2 = headerView.findViewById(R.id.tv_charm_num2);
        followLayoutNum2 = headerView.findViewById(R.id.ll_follow_num2);
        followNum2 = headerView.findViewById(R.id.tv_follow_num2);
        playingLayoutNum2 = headerView.findViewById(R.id.ll_playing_num2);
        playingNum2 = headerView.findViewById(R.id.iv_playing_num2);
        layoutNum1 = headerView.findViewById(R.id.ll_num1);
        headNum1 = headerView.findViewById(R.id.iv_head_num1);
        nameNum1 = headerView.findViewById(R.id.tv_name_num1);
        charmNum1 = headerView.findViewById(R.id.tv_charm_num1);
        followLayoutNum1 = headerView.findViewById(R.id.ll_follow_num1);
        followNum1 = headerView.findViewById(R.id.tv_follow_num1);
        playingLayoutNum1 = headerView.findViewById(R.id.ll_playing_num1);
        playingNum1 = headerView.findViewById(R.id.iv_playing_num1);
        layoutNum3 = headerView.findViewById(R.id.ll_num3);
        headNum3 = headerView.findViewById(R.id.iv_head_num3);
        nameNum3 = headerView.findViewById(R.id.tv_name_num3);
        charmNum3 = headerView.findViewById(R.id.tv_charm_num3);
        followLayoutNum3 = headerView.findViewById(R.id.ll_follow_num3);
        followNum3 = headerView.findViewById(R.id.tv_follow_num3);
        playingLayoutNum3 = headerView.findViewById(R.id.ll_playing_num3);
        playingNum3 = headerView.findViewById(R.id.iv_playing_num3);
        // All six clickable header views route to onClick, which dispatches by view id.
        layoutNum1.setOnClickListener(this);
        layoutNum2.setOnClickListener(this);
        layoutNum3.setOnClickListener(this);
        followNum1.setOnClickListener(this);
        followNum2.setOnClickListener(this);
        followNum3.setOnClickListener(this);
        if (rankAdapter != null) {
            rankAdapter.setHeaderView(headerView);
        }
    }

    private void followAnchor(RankInfo rankInfo) {
        // Nothing happens when the entry has no follow value. The flag passed to FollowTask is
        // true when the follow value is "0".
        if (!TextUtils.isEmpty(rankInfo.getFollow())) {
            boolean isFollowed = TextUtils.equals("0", rankInfo.getFollow());
            new FollowTask(getActivity(), false, isFollowed, rankInfo.getUid()) {
                @Override
                protected void onResult(Boolean result) {
                    // A successful follow change reloads the whole ranking, so the header and rows
                    // show the new follow state.
                    if (result && refreshLayout != null) {
                        onRefresh(refreshLayout);
                    }
                }
            };
        }
    }

}
