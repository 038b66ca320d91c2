/*
 * Shows one user's posts in a RecyclerView with pull-to-refresh and load-more, using a StateView
 * for the loading, no-network and empty states. newInstance puts a type and a uid into the
 * arguments, and initData reads them and sets isSelf by comparing that uid with the logged-in
 * user. Every load goes through loadDynamics, whose hasData flag chooses between replacing the
 * list (page 0) and appending the page held in the page field. Broadcasts adjust counts on the
 * adapter's current item, schedule delayed reloads through a Handler, and toggle whether back
 * presses should close a photo preview instead. The Handler is cleared and set to null in
 * onDestroyView, which turns later delayed reloads into no-ops.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DynamicAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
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

public class PersonalDynamicFragment extends BaseFragment2 implements OnRefreshLoadMoreListener,
        StateView.OnRetryListener {

    private static final String TYPE_KEY = "type";
    private static final String UID_KEY = "uid";
    private RecyclerView recyclerView;
    private ArrayList<Dynamic> dynamics;
    /**
     * Package-visible because DeleteResultCallback reaches it through listener.fragment.adapter.
     */
    DynamicAdapter adapter;

    private long uid;
    private boolean isSelf;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    /**
     * Set false by the intercept-back broadcast while a photo preview is open; onBackPressed reads
     * it.
     */
    private boolean canBack = true;
    private NestedScrollView scrollView;
    private Handler handler = new Handler();
    /**
     * Next page for load-more: set to 1 after a full reload and raised by one for each non-empty
     * appended page.
     */
    private int page;

    /**
     * Type and uid travel in the arguments; initData reads them back and uses 0 for either if the
     * arguments are missing.
     */
    public static PersonalDynamicFragment newInstance(int type, long uid) {
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putLong(UID_KEY, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_dynamic;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, parent, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = rootView.findViewById(R.id.sv_state_view);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        uid = getArguments() != null ? getArguments().getLong(UID_KEY) : 0;
        int type = getArguments() != null ? getArguments().getInt(TYPE_KEY) : 0;
        // The type is kept only as a tag on the root view.
        rootView.findViewById(R.id.rl_root).setTag(type);
        dynamics = new ArrayList<>();
        // initAdapter needs the recyclerView found in initViews; without it the adapter stays null
        // and loadDynamics returns at once.
        initAdapter();
        // isSelf is false whenever no one is logged in; the click listener reads it at tap time,
        // so setting it after initAdapter is enough.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == uid) {
            isSelf = true;
        } else {
            isSelf = false;
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
            // Pull-to-refresh and load-more both come back to this fragment through
            // onRefresh(RefreshLayout) and onLoadMore(RefreshLayout) below.
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void refreshOnVisible() {
        super.refreshOnVisible();
        // Each time the page becomes visible it reloads from page 0, discarding anything appended
        // before.
        loadDynamics(0, true);
    }

    private void initAdapter() {
        if (recyclerView == null) return;
        // Each call builds a fresh adapter around the same dynamics list and attaches it,
        // replacing the one already set.
        adapter = new DynamicAdapter(getContext(), dynamics, SmileyParser.getInstance(), false, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DynamicAdapter.OnDynamicActionListener() {
            @Override
            public void onItemClick(int position, Dynamic dynamic) {
                // On the user's own page a plain tap opens the delete sheet, and a long press opens
                // comments, the reverse of the listener's method names.
                if (isSelf) {
                    showDeleteDialog(dynamic);
                }
            }

            @Override
            public void onItemLongClick(int position, Dynamic dynamic) {
                if (getActivity() == null) return;
                CommentDialog commentDialog = CommentDialog.newInstance(dynamic);
                commentDialog.show(getActivity().getSupportFragmentManager(), "CommentListFragmentDialog");
            }

        });
    }

    // 重新加载数据
    @Override
    public void onRefresh() {
        // Same full reload as pull-to-refresh: page 0, with the result replacing the list.
        loadDynamics(0, true);
    }

    /**
     * Example: a refresh calls (0, true) and success sets page to 1; a load-more then calls (1,
     * false), and a non-empty reply makes page 2, while an empty one passes true to finishRefresh.
     */
    private void loadDynamics(int page, boolean hasData) {
        if (adapter == null) return;
        // Both state helpers receive the current list, so a reload over existing rows can behave
        // differently from the first load on an empty list.
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getDynamicList());
        StateViewUtils.setListVisibility(scrollView, adapter.getDynamicList(), false);
        RemoteApi.getInstance().getArtistDynamicList(uid, page, new ResultCallbacks.DynamicResultPageCallback() {

            @Override
            public void onResult(DynamicResultInfo dynamicResult, int code) {
                // 数据加载失败
                if (code == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getDynamicList());
                    StateViewUtils.setListVisibility(scrollView, adapter.getDynamicList(), false);
                }
                // 没有数据
                else if (code == RemoteApi.RESULT_FAIL) {
                    // A failed result shows the "no posts yet" state with the personal-dynamic
                    // icon.
                    StateViewUtils.finishRefresh(refreshLayout, false);
                StateViewUtils.showCustomState(stateView, adapter.getDynamicList(),
                    false, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                    StateViewUtils.setListVisibility(scrollView, adapter.getDynamicList(), false);
                }
                // 加载成功
                else if (code == RemoteApi.RESULT_SUCCESS) {
                    if(hasData) {
                        // Set to 1 even when the activity is gone and the rows below are not
                        // applied.
                        PersonalDynamicFragment.this.page = 1;
                        if(getActivity() != null && getContext() != null) {
                            // A fresh adapter is attached before replaceData, so the reload always
                            // lands in a newly created adapter.
                            initAdapter();
                            adapter.replaceData(dynamicResult.getData());
                            StateViewUtils.finishRefresh(refreshLayout,false);
                        }
                    } else {
                        // A successful result is expected to carry a non-null data list, since its
                        // size is read here and below.
                        if (dynamicResult.getData().size() > 0) {
                            PersonalDynamicFragment.this.page++;
                            adapter.addData(dynamicResult.getData());
                            StateViewUtils.finishRefresh(refreshLayout,false);
                        } else {
                            // Only an empty load-more page passes true to finishRefresh; every
                            // other path passes false.
                            StateViewUtils.finishRefresh(refreshLayout,true);
                        }
                    }
                    // Whether this response had rows, not the total list size, is passed along
                    // with the whole list to both helpers.
                    StateViewUtils.showCustomState(stateView, adapter.getDynamicList(),
                            dynamicResult.getData().size() > 0, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                    StateViewUtils.setListVisibility(scrollView, adapter.getDynamicList(),
                            dynamicResult.getData().size() > 0);
                }
            }
        });
    }

    @Override
    public void addReceiverActions(IntentFilter filter) {
        // Every action registered here is handled in onReceive below.
        filter.addAction("android.dynamic.square.refersh");
        filter.addAction("com.nineshow.dynamic.comment");
        filter.addAction("com.nineshow.dynamic.praise");
        filter.addAction("com.nineshow.logout");
        filter.addAction("com.nineshow.login");
        filter.addAction("photo_share_activity");
        filter.addAction("action_intercept_press_back");
        filter.addAction("action_hide_photo_view");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        // Item updates apply only when the bundle's uid matches the uid in the info of the item
        // the adapter returns from getData.
        if (bundle != null && adapter != null) {
            String uid = bundle.getString("uid");
            if (uid != null
                    && adapter.getData() != null
                    && uid.equals(adapter.getData().getInfo().getUid())) {
                // Actions are compared by value here, as in the checks further down.
                if (TextUtils.equals(action, "com.nineshow.dynamic.comment")) {
                    boolean isComment = bundle.getBoolean("isComment");
                    Log.e("onReceive", "onReceive isComment : " + isComment);
                    // isComment true adds one reply and false removes one; for example 5 becomes 6
                    // or 4.
                    adapter.getData().setReplynum(isComment
                            ? adapter.getData().getReplynum() + 1
                            : adapter.getData().getReplynum() - 1);
                    adapter.notifyDataSetChanged();
                } else if (TextUtils.equals(action, "com.nineshow.dynamic.praise")) {
                    LogUtil.errorWithTag("onReceive", "点赞刷新数据");
                    // A praise always adds one and marks the item as praised; no action in this
                    // class takes a praise back.
                    adapter.getData().setUpnum(adapter.getData().getUpnum() + 1);
                    adapter.getData().setIspraise(1);
                    adapter.notifyDataSetChanged();
                } else if (TextUtils.equals(action, "android.dynamic.square.refersh")) {
                    if (null != adapter) {
                        // The refresh action drops the adapter's current item from the list and
                        // then redraws the empty state.
                        adapter.getDynamicList().remove(adapter.getData());
                        adapter.notifyDataSetChanged();
                        StateViewUtils.showCustomState(stateView,adapter.getDynamicList(),
                            false, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                        StateViewUtils.setListVisibility(scrollView, adapter.getDynamicList(), false);
                    }
                }
            }
        }
        // 登录刷新
        if (TextUtils.equals(action, "com.nineshow.login")) {
            // Login and logout are checked separately from the uid match above; a reload is
            // scheduled only if the bundle has isFresh true and the login state matches the
            // action.
            if (bundle != null && bundle.getBoolean("isFresh")
                && NineShowApplication.currentUser != null) {
                refreshDelayed();
            }
        }
        // 退出登录刷新
        else if (TextUtils.equals(action, "com.nineshow.logout")) {
            if (bundle != null && bundle.getBoolean("isFresh")
                && NineShowApplication.currentUser == null) {
                refreshDelayed();
            }
        } else if(TextUtils.equals(action, "photo_share_activity")) {
            // A share always schedules a reload, whatever the bundle holds.
            refreshDelayed();
        }
        else if ("action_intercept_press_back".equals(action)) {
            if(bundle != null) {
                // A missing canBack key counts as true, which lets back presses through again.
                canBack = bundle.getBoolean("canBack", true);
            }
        }
        else if ("action_hide_photo_view".equals(action)) {
            // This fragment also receives the hide broadcast it sends from onBackPressed, so that
            // path ends with the preview closing here.
            clearAdapterData();
        }
    }

    public void clearAdapterData() {
        if (adapter != null) {
            adapter.closePreview();
        }
    }

    /**
     * Returns true when the press was used up: while canBack is false it asks for the preview to
     * close instead of leaving the screen.
     */
    public boolean onBackPressed() {
        if (!canBack) {
            BroadcastManager.getInstance().sendBroadcast("action_hide_photo_view");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(handler != null) {
            // Dropping pending runnables stops a queued reload from running after the view is
            // gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void refreshDelayed() {
        if(handler == null) return;
        // Posts a full reload 800 ms later; several broadcasts in quick succession each post their
        // own reload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDynamics(0, true);
            }
        }, 800);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadDynamics(0, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Sends the page field, which is 1 after the first full load.
        loadDynamics(page, false);
    }

    /**
     * 展示底部删除动态弹窗
     */
    private void showDeleteDialog(Dynamic dynamic) {
        // A bottom sheet with a single red delete option; the callback reports type 1 when delete
        // is chosen.
        CurrencyBottomDialog.create(getContext())
                .setFirstText("删除")
                .setFirstTextColor("#E82929")
                .setSecondHideView()
                .setOnClickCallback(new DeleteConfirmListener(PersonalDynamicFragment.this, dynamic));
    }

    /**
     * Keeps the fragment and the post itself, so the result callback can find both without a
     * reference to the outer class.
     */
    class DeleteConfirmListener implements BaseDialog.OnDialogClickListener {
        final PersonalDynamicFragment fragment;
        final Dynamic dynamic;

        DeleteConfirmListener(PersonalDynamicFragment fragment, Dynamic dynamic) {
            this.fragment = fragment;
            this.dynamic = dynamic;
        }

        @Override
        public void onClickType(int type) {
            if (type == 1) {//删除
                // Deletes on the server by post id; the list only changes when
                // DeleteResultCallback gets 200.
                RemoteApi.getInstance().deleteDynamic(dynamic.getDynamicid(),
                        new DeleteResultCallback(this));

            }
        }

        class DeleteResultCallback implements ResultCallbacks.IntCallbackAlt {
            final DeleteConfirmListener listener;

            DeleteResultCallback(DeleteConfirmListener listener) {
                this.listener = listener;
            }

            @Override
            public void getData(int success) {
                // Only a delete the server confirmed (200) removes the post, found by its id in the
                // list as it is now, which a reload since the dialog opened may have changed.
                if (success != 200) return;
                ArrayList<Dynamic> list = listener.fragment.adapter.getDynamicList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDynamicid() == listener.dynamic.getDynamicid()) {
                        list.remove(i);
                        // notifyItemRemoved gets the same index that was just removed, so the
                        // RecyclerView animates only that row.
                        listener.fragment.adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                // The toast appears on any 200 result, even if the post is no longer in the list.
                com.ixvavel.sixninexiu.common.util.ToastUtils.show("删除成功");
            }
        }
    }


}
