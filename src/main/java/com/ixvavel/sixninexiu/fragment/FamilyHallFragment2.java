/*
 * Runs a keyword search for families and shows the results in a RecyclerView inside a refresh
 * layout, with a StateView for loading, empty and no-network states. The search icon, the Enter
 * key and the state view's retry all go through searchFamily, which checks the text and starts a
 * fresh search at page 0. The refresh layout's refresh callback requests the next page with the
 * same keyword and appends it. Tapping a result opens FamilyDetailFragment inside SubPageActivity.
 * initListeners uses the views found in initViews and the adapter created in initData.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.FamilySearchAdapter;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks.FamilyHallCallback;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.ClearableEditText;
import com.ixvavel.sixninexiu.view.StateView;

import java.io.Serializable;
import java.util.Objects;

public class FamilyHallFragment2 extends BaseFragment2
        implements BaseListAdapter.OnItemClickListener, OnRefreshLoadMoreListener, View.OnClickListener, View.OnKeyListener, StateView.OnRetryListener {

    private SmartRefreshLayout     refreshLayout;
    private RecyclerView           recyclerView;
    private ClearableEditText      searchEditText;
    private FamilySearchAdapter    familyAdapter;
    private TextView               cancelText;
    private StateView              stateView;
    private ImageView              searchIcon;
    /**
     * Last accepted search text; page requests reuse it, so appended pages match the original
     * query even if the field has since been edited.
     */
    private String                 keyword;
    /**
     * Count of pages already loaded, which is also the next page index to request: 1 after a fresh
     * search loaded page 0.
     */
    private int                    currentPage;

    /**
     * Requests input focus on the search field; posted 400 ms after initData and removed in
     * onDestroyView so it does not run after the view is gone.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            CommonUtils.requestInputFocus(searchEditText);
        }
    };

    /**
     * Hides the keyboard and trims the input before checking it: "  a " trims to "a", which has
     * length 1 and is rejected with a toast; "ab" passes and starts a new search at page 0.
     */
    private void searchFamily() {
        CommonUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
        keyword = Objects.requireNonNull(searchEditText.getText()).toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(getActivity(), "请输入内容");
            return;
        }
        if (keyword.length() < 2) {
            ToastUtils.showToast(getActivity(), "输入不能少于2个字");
            return;
        }
        requestFamilies(0, true);
    }

    public static FamilyHallFragment2 newInstance() {
        return new FamilyHallFragment2();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Requests page `currentPage` as an append (isRefresh false), so after a fresh search this
        // asks for page 1.
        requestFamilies(currentPage, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh() {
        // Retry from the state view reruns the whole search with the current field text.
        searchFamily();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cancelText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // Pull-to-refresh is turned off and load-more is turned on for the refresh layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        familyAdapter.setOnItemClickListener(this);
        stateView.setOnRefreshListener(this);
        searchEditText.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_search) {
            searchFamily();
        } else if (viewId == R.id.tv_cacle) {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchEditText.removeCallbacks(hideKeyboardTask);
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("myFamily", false);
        // The clicked item is passed as Serializable, so the adapter's items must implement
        // Serializable or this cast throws.
        bundle.putSerializable("familyHallInfo", (Serializable) familyAdapter.getData().get(position));
        intent.putExtra("bundle", bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN so one Enter press searches once rather than on both down and
        // up; returning true consumes the key so the field does not handle it.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchFamily();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume; the two calls must use the same page name to
        // pair up.
        UmengStatistics.onPageEnd("家族搜索");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengStatistics.onPageStart("家族搜索");
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        searchIcon = rootView.findViewById(R.id.iv_search);
        searchEditText = rootView.findViewById(R.id.et_search_content);
        cancelText = rootView.findViewById(R.id.tv_cacle);
        refreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        familyAdapter = new FamilySearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(familyAdapter);
        // Focus is requested after a 400 ms delay instead of immediately.
        searchEditText.postDelayed(hideKeyboardTask, 400L);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_search;
    }


    private void requestFamilies(int page, boolean isRefresh) {
        // Returns early until initData has created the adapter.
        if (familyAdapter == null) {
            return;
        }
        // The loading state only appears when nothing is shown yet, so appending a page keeps the
        // current results visible.
        StateViewUtils.showLoadingIfEmpty(stateView, familyAdapter.getData());
        RemoteApi.getInstance().searchFamily(page, keyword,
                new FamilyHallCallback() {
                    @Override
                    public void onResult(FamilyHallResultInfo familyHallResultInfo, int resultType) {
                        // No-network and failure end the refresh and show a state view only if the
                        // list is empty; previously loaded results stay.
                        if (resultType == RemoteApi.RESULT_NO_NETWORK) {
                            StateViewUtils.finishRefresh(refreshLayout, false);
                            StateViewUtils.showNoSignalIfEmpty(stateView, familyAdapter.getData());
                        } else if (resultType == RemoteApi.RESULT_FAIL) {
                            StateViewUtils.finishRefresh(refreshLayout, false);
                            StateViewUtils.showEmptyState(stateView, familyAdapter.getData(), false, "未找到相关家族");
                        } else if (resultType == RemoteApi.RESULT_SUCCESS) {
                            // A fresh search replaces the data, sets currentPage to 1 because page
                            // 0 is now loaded, and clears any no-more-data mark left by an earlier
                            // search.
                            if (isRefresh) {
                                currentPage = 1;
                                familyAdapter.setData(familyHallResultInfo.getData().getFamilyList());
                                refreshLayout.resetNoMoreData();
                                StateViewUtils.finishRefresh(refreshLayout, false);
                            } else {
                                // An append only increments currentPage and adds rows when the
                                // page has items; an empty page calls finishRefresh with true
                                // instead and leaves the page count unchanged.
                                if (familyHallResultInfo.getData().getFamilyList().size() > 0) {
                                    currentPage++;
                                    familyAdapter.addData(familyHallResultInfo.getData().getFamilyList());
                                    StateViewUtils.finishRefresh(refreshLayout, false);
                                } else {
                                    StateViewUtils.finishRefresh(refreshLayout, true);
                                }
                            }
                            // Chooses the empty state from the adapter's data together with
                            // whether this page returned any families.
                            StateViewUtils.showEmptyState(stateView, familyAdapter.getData(), familyHallResultInfo.getData().getFamilyList().size() > 0, "未找到相关家族");
                        }
                    }
                }
        );
    }


}
