/*
 * Shows a paged, pull-to-refresh list of dynamic posts from RemoteApi for the show type passed in
 * the fragment arguments. initData reads that type and builds the adapter through setUpAdapter,
 * and initViews finds the views. lazyLoad, pull-to-refresh, stateView retry and the delayed
 * refresh after login or logout all reload page 0 through requestDynamics, while load-more asks
 * for the stored next page. Broadcasts accepted in registerFilters change the counts of the
 * adapter's current item, remove it, insert a newly published post or close the photo preview. The
 * page counter and the loaded flag are shared between requests and the visibility check.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DynamicAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CommentDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import java.util.ArrayList;

public class DynamicSquareFragment extends BaseFragment2 implements OnRefreshLoadMoreListener, StateView.OnRetryListener {

    /**
     * Key under which newInstance stores the show type and initData reads it back.
     */
    private static final String SHOW_TYPE_KEY = "show_type";

    private SmartRefreshLayout refreshLayout;
    private StateView stateView;



    /**
     * setUpAdapter hands this same list to every adapter it builds, including the one rebuilt on
     * each successful refresh.
     */
    private ArrayList<Dynamic> dynamics;

    /**
     * Next page for load-more. A successful refresh sets it to 1, and each non-empty load-more
     * adds one (1 → 2 → 3), so only refreshes ask for page 0.
     */
    private int page;

    /**
     * False while a request is in flight and true once any result arrives. onVisibleRefresh uses it
     * to decide whether to reload.
     */
    private boolean loaded;

    /**
     * onDestroyView clears and nulls this, and scheduleRefresh creates a new one if a broadcast
     * arrives after that.
     */
    private Handler handler = new Handler();

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    private DynamicAdapter adapter;

    /**
     * Defaults to 0 when there are no arguments. Type 0 sets the adapter's last constructor flag
     * and is the only type that takes in newly published posts.
     */
    private int showType;

    /**
     * Does nothing until recyclerView has been found. Each call builds a new adapter and layout
     * manager, so the click listeners are attached again to every new instance: a tap opens the
     * delete sheet and a long press opens the comment dialog.
     */
    private void setUpAdapter() {
        if (recyclerView==null){
            return;
        }
        adapter = new DynamicAdapter(getActivity(), dynamics, SmileyParser.getInstance(),true,showType==0);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DynamicAdapter.OnDynamicActionListener() {
            @Override
            public void onItemClick(int position, Dynamic ent) {
                showDeleteDialog(ent);
            }

            @Override
            public void onItemLongClick(int position, Dynamic ent) {
                if (getActivity() == null) return;
                CommentDialog commentFragment = CommentDialog.newInstance(ent);
                commentFragment.show(getActivity().getSupportFragmentManager(), "CommentListFragmentDialog");

            }
        });
    }

    /**
     * 延迟刷新列表
     */
    private void scheduleRefresh() {
        if (handler == null) handler = new Handler();
        // Waits 800 ms before reloading page 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDynamics(0, true);
            }
        }, 800);
    }

    public static DynamicSquareFragment newInstance(int showType){
        DynamicSquareFragment fragment = new DynamicSquareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SHOW_TYPE_KEY, showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        requestDynamics(0, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // stateView's retry goes to the no-argument onRefresh, and pull-down and load-more go to
        // the RefreshLayout callbacks; all of these except load-more reload page 0.
        stateView.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        requestDynamics(0, true);
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Reloads only when the helper decides the empty state applies, given the adapter's list
        // and whether the last request has finished.
        if (StateViewUtils.shouldShowEmpty(stateView, adapter.getDynamicList(), loaded)) {
            requestDynamics(0, true);
        }
    }

    public void hidePhotoView() {
        if (adapter!=null){
            adapter.closePreview();
        }

    }

    public DynamicAdapter getAdapter() {
        return adapter;
    }

    public void scrollToTop() {
        // Does nothing before the views are found. Otherwise it jumps to the first item and then
        // starts the layout's refresh.
        if (refreshLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops a pending delayed refresh so it cannot run after the view is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onReceive(String action, int code, Bundle data) {
        // Every branch below reads from data, so a broadcast without extras is ignored completely,
        // including login, logout and publish.
        if (data == null) return;
        //处理当前动态的更新广播
        if (adapter != null) {
            String uid = data.getString("uid");
            // The count changes apply only to the adapter's current item from getData, and only
            // when the broadcast's uid equals that item's info uid.
            if (adapter.getData() != null && adapter.getData().getInfo() != null) {
                Dynamic dynamic = adapter.getData();

                if (TextUtils.equals(uid, dynamic.getInfo().getUid())) {
                    if (TextUtils.equals(action, "com.nineshow.dynamic.comment")) {
                        boolean isComment = data.getBoolean("isComment");
                        // isComment true adds a reply and false takes one away, so a count of 5
                        // becomes 6 or 4.
                        adapter.getData().setReplynum(isComment ? adapter.getData().getReplynum() + 1 :  adapter.getData().getReplynum() - 1);
                        adapter.notifyDataSetChanged();
                    } else if (TextUtils.equals(action, "com.nineshow.dynamic.praise")) {//点赞
                        LogUtil.errorWithTag("onReceive", "点赞刷新数据");
                        adapter.getData().setUpnum(adapter.getData().getUpnum() + 1);
                        adapter.getData().setIspraise(1);
                        adapter.notifyDataSetChanged();
                    } else if (TextUtils.equals(action, "android.dynamic.square.refersh")) {//  删除某一条记录
                        if (adapter!=null){
                            // Removes the current item from the list by object equality and then
                            // redraws every row.
                            adapter.getDynamicList().remove(adapter.getData());
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        }

        //登录成功处理
        if (TextUtils.equals(action, "com.nineshow.login")) {
            // A reload is scheduled only when the sender set isFresh and the login state matches
            // the action: a user is present after login and absent after logout.
            if (data != null && data.getBoolean("isFresh") && NineShowApplication.currentUser != null) {
                scheduleRefresh();
            }
            //注销成功处理
        } else if (TextUtils.equals(action, "com.nineshow.logout")) {
            if (data != null && data.getBoolean("isFresh") && NineShowApplication.currentUser == null) {
                scheduleRefresh();
            }
        } else if ("action_hide_photo_view".equals(action)) {
            hidePhotoView();

        } else if (action.equals("dynamic_publish")) {
            //动态发布成功后，插入第一位
            if (showType ==0 && adapter != null && adapter.getDynamicList() != null && recyclerView != null) {
                Dynamic dynamic = (Dynamic) data.getSerializable("dynamic");
                adapter.getDynamicList().add(0, dynamic);
                adapter.notifyItemInserted(0);
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestDynamics(0, true);
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The refresh layout id comes from the appunion module's R class.
        refreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle arguments = getArguments();
        showType = arguments!=null?arguments.getInt(SHOW_TYPE_KEY):0;

        // Creates the list before setUpAdapter so that the adapter never receives null.
        dynamics = new ArrayList<>();
        setUpAdapter();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the stored next page without resetting it.
        requestDynamics(page, false);
    }

    public void handleEvent(DynamicEvent event) {
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        // Each action listed here is matched by exact string in onReceive, so any spelling must
        // stay the same in both places.
        filter.addAction("android.dynamic.square.refersh");
        filter.addAction("com.nineshow.dynamic.comment");
        filter.addAction("com.nineshow.dynamic.praise");
        filter.addAction("com.nineshow.logout");
        filter.addAction("com.nineshow.login");
        filter.addAction("action_hide_photo_view");
        filter.addAction("dynamic_publish");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_dynamic;
    }

    /**
     * 请求动态内容
     */
    private void requestDynamics(final int page, final boolean isReFresh) {
        // No request is made until an adapter exists, which means recyclerView was found first.
        if (adapter ==null) return;
        // Cleared until the callback runs, so onVisibleRefresh does not treat an empty list from a
        // request still in flight as a final result.
        loaded = false;
        // The loading state is shown only while the list is empty, so a load-more over existing
        // rows does not cover them.
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getDynamicList());
        RemoteApi.getInstance().getDynamicList(showType,page, new ResultCallbacks.DynamicResultCallback() {
            @Override
            public void onResult(DynamicResultInfo resultInfo, int resultCode) {
                loaded = true;

                // resultCode 2 means the request failed: stop the spinner and show the error state.
                if (resultCode == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getDynamicList());
                    return;
                }
                // resultCode 3 means the server had no data: stop the spinner and show the empty
                // state.
                if (resultCode == RemoteApi.RESULT_FAIL) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showCustomState(stateView, adapter.getDynamicList(), false, R.drawable.icon_empty_box, NineShowApplication.appContext.getResources().getString(R.string.sv_empty));
                    return;
                }

                if (resultCode == RemoteApi.RESULT_SUCCESS) {
                    // On refresh the page is set to 1 because this request fetched page 0. The
                    // adapter is then rebuilt and its data replaced by this response.
                    if (isReFresh) {
                        DynamicSquareFragment.this.page = 1;
                        setUpAdapter();
                        adapter.replaceData(resultInfo.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {

                        // An empty load-more leaves the page unchanged and passes true to
                        // finishRefresh instead of false, so the next load-more asks for the same
                        // page again.
                        if (resultInfo.getData().size() > 0) {
                            DynamicSquareFragment.this.page = DynamicSquareFragment.this.page + 1;
                            adapter.addData(resultInfo.getData());
                            StateViewUtils.finishRefresh(refreshLayout, false);
                        }else{
                            StateViewUtils.finishRefresh(refreshLayout, true);
                        }
                    }
                    // Both calls receive whether this response contained items, not whether the
                    // list as a whole does.
                    StateViewUtils.showCustomState(stateView, adapter.getDynamicList(), resultInfo.getData().size() > 0, R.drawable.icon_empty_box, NineShowApplication.appContext.getResources().getString(R.string.sv_empty));
                    StateViewUtils.updateEmptyState(stateView, adapter.getDynamicList(), resultInfo.getData().size() > 0);
                }



            }
        });
    }


    private void showDeleteDialog(Dynamic ent) {
        CurrencyBottomDialog.create(getContext()).setFirstText("删除").setFirstTextColor("#E82929").setSecondHideView()
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        // Type 1 is the first option, "delete". The item is removed locally only
                        // after the server confirmed the delete (200), found by its id in the list
                        // as it is now, which a reload since the dialog opened may have changed.
                        if (type == 1) {
                            // ent is the item as it was captured when the dialog opened; its id is
                            // what gets sent and what is searched for below.
                            RemoteApi.getInstance().deleteDynamic(ent.getDynamicid(), new ResultCallbacks.IntCallbackAlt() {
                                @Override
                                public void getData(int code) {
                                    if (code != 200) return;
                                    ArrayList<Dynamic> list = adapter.getDynamicList();
                                    // The loop stops at the first item whose id matches. The toast
                                    // is shown whenever the code is 200, even if no item matched.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getDynamicid() == ent.getDynamicid()) {
                                            list.remove(i);
                                            adapter.notifyItemRemoved(i);
                                            break;
                                        }
                                    }
                                    com.ixvavel.sixninexiu.common.util.ToastUtils.show("删除成功");
                                }
                            });

                        }
                    }

                });


    }

    @Override
    public String getPageName() {
        return "动态广场";
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }
}
