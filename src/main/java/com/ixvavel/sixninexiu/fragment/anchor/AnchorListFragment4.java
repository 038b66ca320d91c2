/*
 * Fetches the ranking for type 4 and splits it into a three-slot header and the remaining rows,
 * and lets the user open an entry or follow and unfollow it. Every load goes through onRefresh or
 * loadData. loadData picks a loading display from the refreshing and pullRefresh flags, and the
 * response callbacks only fill rankList, reset the flags and post a message to handler. The
 * handler then either runs bindRankViews, which fills the header and trims rankList before the
 * adapter gets it, or clears everything and shows the error state. A successful follow change
 * reloads the whole ranking.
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
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowTask;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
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
 * Ranking screen for rank type 4. The top three entries go into a header above the list, and the
 * RecyclerView shows the rest. Data is fetched again on every refresh, on becoming visible, on
 * retry, after a follow change, and on a matching local broadcast.
 */
public class AnchorListFragment4 extends BaseFragment implements OnRefreshListener, View.OnClickListener,
        RankAdapter.OnFollowClickListener, StateView.OnRetryListener {

    /**
     * Message codes posted from the response callbacks to handler. MSG_LOAD_EMPTY covers every
     * failed, refused or empty outcome.
     */
    private static final int MSG_LOAD_SUCCESS = 200;
    private static final int MSG_LOAD_EMPTY = 201;
    /**
     * Arguments to showState. Each one maps to one StateView call and to the visibility of
     * dataLayout.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_NO_DATA = 2;
    private static final int STATE_ERROR = 3;

    /**
     * Null until bindViews runs. The receiver, follow results, retry and the no-data click each
     * check it before calling onRefresh.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RankAdapter adapter;
    /**
     * Shared with the adapter. Its contents are cleared and refilled, and it is replaced by
     * bindRankViews, so the adapter must be handed it again after each bind.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    /**
     * True while a refresh started by onRefresh is in flight. It stops the full-screen loading
     * state from replacing the pull indicator, and it tells the callbacks to call finishRefresh.
     */
    private boolean refreshing = false;
    /**
     * Initial value only. initView sets it to 4 before the first request, and the receiver only
     * reacts to which_tab 4.
     */
    private int rankType = 1;

    /**
     * Views of the rank 2 slot, looked up in addHeaderView: row, avatar, name, charm text, the
     * follow text with its layout, and the playing badge with its layout. Only one of the follow
     * and playing layouts is visible at a time.
     */
    private LinearLayout num2Layout;
    private ImageView headNum2;
    private TextView nameNum2;
    private TextView charmNum2;
    private LinearLayout followNum2Layout;
    private TextView followNum2;
    private LinearLayout playingNum2Layout;
    private ImageView playingNum2;

    /**
     * The slots for ranks 1 and 3 follow the same pattern, and rank1 to rank3 hold the entries
     * shown in them.
     */
    private LinearLayout num1Layout;
    private ImageView headNum1;
    private TextView nameNum1;
    private TextView charmNum1;
    private LinearLayout followNum1Layout;
    private TextView followNum1;
    private LinearLayout playingNum1Layout;
    private ImageView playingNum1;
    private LinearLayout num3Layout;
    private ImageView headNum3;
    private TextView nameNum3;
    private TextView charmNum3;
    private LinearLayout followNum3Layout;
    private TextView followNum3;
    private LinearLayout playingNum3Layout;
    private ImageView playingNum3;

    /**
     * Set by bindRankViews and kept across loads. The header click and follow handlers read them,
     * so a slot with no entry may still hold an entry from an earlier load, or null.
     */
    private RankInfo rank1, rank2, rank3;
    /**
     * Covers dataLayout during loading, empty and error states, and receives this fragment for its
     * retry action.
     */
    private StateView stateView;
    /**
     * Wraps the list; only the content state shows it.
     */
    private LinearLayout dataLayout;
    /**
     * Set by retry and by the no-data click. It forces the full-screen loading state even during a
     * refresh. Both network callbacks clear it.
     */
    private boolean pullRefresh = false;

    /**
     * Returns null because this fragment builds its view in onCreateView instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * No arguments are set, because the rank type is fixed in initView.
     */
    public static AnchorListFragment4 newInstance() {
        AnchorListFragment4 fragment = new AnchorListFragment4();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here rather than through createContentView. bindViews runs the whole setup,
        // including the first request, before the view is returned.
        View view = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Unregisters the receiver that registerReceiver adds in initView, so later broadcasts do not
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    private void bindViews(View view) {
        // All four views found here must exist before initView, which uses each of them.
        dataLayout = (LinearLayout) view.findViewById(R.id.ll_data);
        // The refresh layout id comes from the appunion R class, not this module's R.
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        stateView = (StateView) view.findViewById(R.id.sv_state_view);
        initView();
    }

    /**
     * Refreshes only when the extras carry which_tab 4, matching rankType. Intents without extras
     * are ignored. The filter registers only "receiver_anchor_filter", so the
     * "receiver_user_filter" check never matches here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;
            // getInt returns 0 when which_tab is absent, which falls to the default branch.
            switch (bundle.getInt("which_tab")) {
                case 4:
                    if (TextUtils.equals("receiver_anchor_filter", action)
                            || TextUtils.equals("receiver_user_filter", action)) {
                        if (null != refreshLayout) {
                            // Goes through onRefresh, so the list is cleared and the pull
                            // indicator is used instead of the full-screen loading state.
                            onRefresh(refreshLayout);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters. The adapter must exist before addHeaderView, which only attaches the header
     * when adapter is non-null. The first load starts before the receiver is registered.
     */
    private void initView() {
        rankType = 4;
        refreshLayout.setOnRefreshListener(this);
        // The StateView gets this fragment too, for its retry action.
        stateView.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new RankAdapter(getActivity());
        // The adapter gets the same list instance that loadData fills; after a bind it is handed
        // the new instance again.
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setOnFollowClickListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);
        loadData();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_anchor_filter");
        // Only the anchor action is registered, and local broadcasts stay inside this app's
        // process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Reloads each time the fragment becomes visible. refreshLayout is null until the view is
     * created, so a visibility change before onCreateView does not load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.errorWithTag("AnchorListFragment", "Fragment4");
            if (null != refreshLayout) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Clears the list before requesting. refreshing is set first so loadData keeps the pull
     * indicator and skips the full-screen loading state.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        // Clearing first means a response that parses to nothing leaves the list empty, so it ends
        // in MSG_LOAD_EMPTY and not in the old ranking.
        rankList.clear();
        loadData();
    }

    /**
     * The offline toast is only a warning. The request is still sent, and failure is handled by
     * onFailure.
     */
    private void loadData() {
        if (!CommonUtils.isNetworkAvailable(getActivity()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // With pullRefresh, the loading state always shows. Otherwise it shows only for a load
        // that is not a pull refresh, such as the first load from initView.
        if (pullRefresh) {
            // Example: a retry sets pullRefresh, then onRefresh sets refreshing. The loading
            // screen still shows here, and onSuccess later clears both flags and calls
            // finishRefresh.
            if (isAdded())
                showState(STATE_LOADING);
        } else {
            if (isAdded() && !refreshing)
                showState(STATE_LOADING);
        }
        NSRequestParams params = new NSRequestParams();
        // The type sent here selects this ranking; initView has set it to 4 before the first call.
        params.put("type", rankType);
        HttpClient2.getInstance().request("https://api.live.example/v2/friend/getRankInfo", params, new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int i, String s) {
                // Network callbacks only change flags and post messages. Views are updated in the
                // handler.
                if (refreshing) {
                    refreshing = false;
                    // finishRefresh closes the pull indicator and runs only for loads started
                    // through onRefresh.
                    refreshLayout.finishRefresh();
                }

                if (pullRefresh) {
                    pullRefresh = false;
                }
                ToastUtils.show("请求失败！请重试");
                // The toast and the error state go together; the handler also clears whatever list
                // was shown before.
                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonData, BaseResultInfo baseResultInfo) {
                LogUtil.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonData);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 200) {
                        // A code of 200 with an empty raw body is handled the same way as no data.
                        if (!TextUtils.isEmpty(rawJsonData)) {
                            // The raw string is parsed, not baseResultInfo. The old entries are
                            // kept only if parsing yields nothing, and an empty result then sends
                            // MSG_LOAD_EMPTY through the size check below.
                            ArrayList<RankInfo> list = (ArrayList<RankInfo>) MessageParser.parseRankList(rawJsonData);
                            if (!ListUtils.isEmpty(list)) {
                                rankList.clear();
                            }
                            rankList.addAll(list);
                            LogUtil.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                // The message carries no data. The handler reads rankList when it
                                // runs, so a later clear can still change what it sees.
                                handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                        }
                    } else {
                        // A non-200 code posts MSG_LOAD_EMPTY here and again below when a message
                        // is present. Handling it twice leaves the same error state.
                        handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                    }

                    // A non-empty server message is toasted. It also posts MSG_LOAD_EMPTY only
                    // when the code is not 200, so a successful load is kept.
                    if (!TextUtils.isEmpty(baseResultInfo.getMessage())) {
                        ToastUtils.show(baseResultInfo.getMessage());
                        if (baseResultInfo.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                        }
                    }
                }

                // The flags are reset only when baseResultInfo is non-null or null alike, because
                // this runs after the null check.
                if (refreshing) {
                    // Reached on every success path, so the pull indicator is closed after any
                    // response that onSuccess receives.
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }

                if (pullRefresh) {
                    pullRefresh = false;
                }
            }
        });
    }

    /**
     * Moves up to three leading entries into the header and removes them from rankList. The
     * adapter then shows entries from rank 4 on. For example, 5 entries become 3 in the header and
     * 2 in the list. With 1 or 2 entries, the empty slots show the placeholder text and their
     * charm and playing views are hidden.
     */
    private void bindRankViews() {
        if (rankList.size() > 0) {
            if (rankList.size() == 1) {   //如果只有一个
                rank1 = rankList.get(0);
                // An empty nickname shows as empty text, not as the placeholder used for vacant
                // slots.
                nameNum1.setText(!TextUtils.isEmpty(rank1.getNickname()) ? rank1.getNickname() : "");
                // An empty score hides the charm line with INVISIBLE, so the slot keeps its
                // height.
                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + rank1.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank1.getHeadimage120(), headNum1);
                }
                // Status "1" shows the playing badge instead of the follow button. Otherwise
                // follow "1" shows the followed text in the selected state.
                if (TextUtils.equals("1", rank1.getStatus())) {
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }

                // The vacant slots reset only their name, charm and playing views; their avatars
                // and follow views keep whatever an earlier load set.
                nameNum2.setText("虚位以待");
                charmNum2.setVisibility(View.INVISIBLE);
                playingNum2Layout.setVisibility(View.GONE);
                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                // Leaves rankList empty. The handler still passes it to the adapter, so only the
                // header has content.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            } else if (rankList.size() == 2) {  //如果有两个
                // Same per-slot rules as the one-entry case, applied to ranks 1 and 2, with the
                // third slot left vacant.
                rank1 = rankList.get(0);
                rank2 = rankList.get(1);
                nameNum1.setText(!TextUtils.isEmpty(rank1.getNickname()) ? rank1.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank1.getHeadimage120(), headNum1);
                }
                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + rank1.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                nameNum2.setText(!TextUtils.isEmpty(rank2.getNickname()) ? rank2.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank2.getHeadimage120(), headNum2);
                }
                if (!TextUtils.isEmpty(rank2.getScore())) {
                    charmNum2.setVisibility(View.VISIBLE);
                    charmNum2.setText("魅力值：" + rank2.getScore());
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rank1.getStatus())) {
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rank2.getStatus())) {
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum2);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank2.getFollow())) {
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }

                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                // Each call removes the current first element, so two calls drop ranks 1 and 2.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));

            } else {
                // With three or more entries all slots fill. For example, 10 entries put entries 0
                // to 2 in the header and leave 7 for the adapter.
                rank1 = rankList.get(0);
                rank2 = rankList.get(1);
                rank3 = rankList.get(2);
                nameNum1.setText(!TextUtils.isEmpty(rank1.getNickname()) ? rank1.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank1.getHeadimage120(), headNum1);
                }
                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1.setVisibility(View.VISIBLE);
                    charmNum1.setText("魅力值：" + rank1.getScore());
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                nameNum2.setText(!TextUtils.isEmpty(rank2.getNickname()) ? rank2.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank2.getHeadimage120(), headNum2);
                }
                if (!TextUtils.isEmpty(rank2.getScore())) {
                    charmNum2.setVisibility(View.VISIBLE);
                    charmNum2.setText("魅力值：" + rank2.getScore());
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }
                nameNum3.setText(!TextUtils.isEmpty(rank3.getNickname()) ? rank3.getNickname() : "");
                if (getActivity() != null) {
                    ImageLoader.loadImage(getActivity(), rank3.getHeadimage120(), headNum3);
                }
                if (!TextUtils.isEmpty(rank3.getScore())) {
                    charmNum3.setVisibility(View.VISIBLE);
                    charmNum3.setText("魅力值：" + rank3.getScore());
                } else {
                    charmNum3.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rank1.getStatus())) {
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1.getFollow())) {
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rank2.getStatus())) {
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum2);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank2.getFollow())) {
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }
                if (TextUtils.equals("1", rank3.getStatus())) {
                    followNum3Layout.setVisibility(View.GONE);
                    playingNum3Layout.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ImageLoader.loadResourceImage(getActivity(), R.drawable.attentandrecomment_item_being, playingNum3);
                    }
                } else {
                    followNum3Layout.setVisibility(View.VISIBLE);
                    playingNum3Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank3.getFollow())) {
                        followNum3.setText(R.string.mbop_has_attention);
                        followNum3.setSelected(true);
                    } else {
                        followNum3.setText(R.string.mbop_attention);
                        followNum3.setSelected(false);
                    }
                }

                // Three removals drop the three header entries. Any remaining entries go to the
                // adapter.
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
                rankList = RankListUtils.removeItem(rankList, rankList.get(0));
            }

        }
    }

    /**
     * Header views are looked up once and kept in fields. The row and follow clicks go to onClick.
     */
    private void addHeaderView(RecyclerView recyclerView) {
        // Inflated against recyclerView without attaching, so its layout params suit a
        // RecyclerView child; the adapter attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anchor_list_header, recyclerView, false);
        num2Layout = view.findViewById(R.id.ll_num2);
        headNum2 = view.findViewById(R.id.iv_head_num2);
        nameNum2 = view.findViewById(R.id.tv_name_num2);
        charmNum2 = view.findViewById(R.id.tv_charm_num2);
        followNum2Layout = view.findViewById(R.id.ll_follow_num2);
        followNum2 = view.findViewById(R.id.tv_follow_num2);
        playingNum2Layout = view.findViewById(R.id.ll_playing_num2);
        playingNum2 = view.findViewById(R.id.iv_playing_num2);
        num1Layout = view.findViewById(R.id.ll_num1);
        headNum1 = view.findViewById(R.id.iv_head_num1);
        nameNum1 = view.findViewById(R.id.tv_name_num1);
        charmNum1 = view.findViewById(R.id.tv_charm_num1);
        followNum1Layout = view.findViewById(R.id.ll_follow_num1);
        followNum1 = view.findViewById(R.id.tv_follow_num1);
        playingNum1Layout = view.findViewById(R.id.ll_playing_num1);
        playingNum1 = view.findViewById(R.id.iv_playing_num1);
        num3Layout = view.findViewById(R.id.ll_num3);
        headNum3 = view.findViewById(R.id.iv_head_num3);
        nameNum3 = view.findViewById(R.id.tv_name_num3);
        charmNum3 = view.findViewById(R.id.tv_charm_num3);
        followNum3Layout = view.findViewById(R.id.ll_follow_num3);
        followNum3 = view.findViewById(R.id.tv_follow_num3);
        playingNum3Layout = view.findViewById(R.id.ll_playing_num3);
        playingNum3 = view.findViewById(R.id.iv_playing_num3);

        // Rows open the ranked entry and the follow texts change the follow state; the follow
        // layouts themselves get no listener.
        num1Layout.setOnClickListener(this);
        num2Layout.setOnClickListener(this);
        num3Layout.setOnClickListener(this);
        followNum1.setOnClickListener(this);
        followNum2.setOnClickListener(this);
        followNum3.setOnClickListener(this);

        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    /**
     * Runs on the thread that created the fragment, so the response callbacks touch views through
     * messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The emptiness check is repeated because onRefresh can clear rankList between the
                // post and this message.
                case MSG_LOAD_SUCCESS:
                    // bindRankViews must run before setData, because it removes the header entries
                    // from rankList and replaces the list instance.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        bindRankViews(); //绑定头部view
                        if (adapter != null) {
                            // setData gets the shortened list, for example 2 rows below the header
                            // when 5 entries were loaded.
                            adapter.setData(rankList);
                        }
                        LogUtil.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        // The no-data state is reached only here, when the list is empty by the
                        // time the success message is handled.
                        showState(STATE_NO_DATA);
                    }

                    break;
                // Used for failures, empty results and refusals alike. It always clears the
                // list and shows the error state, not the no-data state.
                case MSG_LOAD_EMPTY:
                    // The list is cleared even when a refusal follows a good load, so the previous
                    // ranking disappears behind the error.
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
     * The data layout is visible only in the content state. Every other state hides it behind the
     * StateView.
     */
    private void showState(int state) {
        if (state == STATE_LOADING) {
            ViewUtils2.hideView(dataLayout);
            stateView.showLoading();
        } else if (state == STATE_CONTENT) {
            ViewUtils2.showView(dataLayout);
            stateView.showContent();
        } else if (state == STATE_NO_DATA) {
            ViewUtils2.hideView(dataLayout);
            stateView.showEmpty("暂无数据");
        } else if (state == STATE_ERROR) {
            ViewUtils2.hideView(dataLayout);
            stateView.showError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_num1:
                // rank1, rank2 and rank3 are passed as they are and may be null or left from an
                // earlier load.
                CommonUtils.openRankTarget(getActivity(), rank1, rankType);
                break;

            case R.id.ll_num2:
                CommonUtils.openRankTarget(getActivity(), rank2, rankType);
                break;

            case R.id.ll_num3:
                CommonUtils.openRankTarget(getActivity(), rank3, rankType);
                break;

            case R.id.tv_follow_num1:
                // Unlike the row clicks, follow taps skip an empty slot.
                if (rank1 != null) {
                    toggleFollow(rank1);
                }
                break;

            case R.id.tv_follow_num2:
                if (rank2 != null) {
                    toggleFollow(rank2);
                }
                break;

            case R.id.tv_follow_num3:
                if (rank3 != null) {
                    toggleFollow(rank3);
                }
                break;
            // Sets pullRefresh so the reload shows the full-screen loading state.
            case R.id.ll_no_data:
                pullRefresh = true;
                if (null != refreshLayout) {
                    onRefresh(refreshLayout);
                }
                break;
        }
    }

    /**
     * pos indexes rankList after bindRankViews has removed the header entries, so position 0 is
     * the fourth-ranked entry.
     */
    @Override
    public void onFollowClick(int pos) {
        // An empty list, for example right after onRefresh cleared it, ignores the tap.
        if (rankList.size() > 0) {
            toggleFollow(rankList.get(pos));
        }
    }

    /**
     * Does nothing when the follow flag is empty. Follow "0" means the request is a follow, and
     * any other value means an unfollow. A successful change reloads the whole ranking to refresh
     * the flags.
     */
    private void toggleFollow(RankInfo rank) {
        if (TextUtils.isEmpty(rank.getFollow()))
            return;
        // Example: follow "0" sends a follow, and "1" or any other non-empty value sends an
        // unfollow.
        boolean isAttention = TextUtils.equals("0", rank.getFollow());
        // The task is created and not kept. A failure leaves the shown flags as they were, and a
        // success reloads through onRefresh, which clears the list and uses the pull indicator.
        new FollowTask(getActivity(), false, isAttention, rank.getUid()) {
            @Override
            protected void onResult(Boolean success) {
                if (success && refreshLayout != null) {
                    onRefresh(refreshLayout);
                }
            }
        };
    }

    /**
     * Sets pullRefresh before onRefresh so the retry shows the full-screen loading state, not just
     * the pull indicator.
     */
    @Override
    public void onRefresh() {
        pullRefresh = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

}
