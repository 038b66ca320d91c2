package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CommentAdapter2;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one dynamic, page by page (the next page loads when the list reaches its end).
 * The dynamic's id comes in the "id" extra of the hosting activity.
 */
public class DynamicDetailFragment extends BaseFragment2 {

    private final List<CommentData> comments = new ArrayList<>();
    private CommentAdapter2 adapter;
    private TextView emptyText;
    private long dynamicId;
    private int nextPage;
    private boolean loading;
    private boolean noMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_detail;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.title)).setText("动态详情");
        emptyText = rootView.findViewById(R.id.tv_dynamic_empty);
        ListView listView = rootView.findViewById(R.id.lv_dynamic_comments);
        adapter = new CommentAdapter2(getActivity(), comments, SmileyParser.getInstance(), 0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            dynamicId = getActivity().getIntent().getExtras().getLong("id");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadComments();
    }

    private void loadComments() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        RemoteApi.getInstance().getDynamicCommentList(dynamicId, nextPage, new ResultCallbacks.AnchorDetailCallback() {
            @Override
            public void onResult(AnchorDetailResult result, int errorCode) {
                loading = false;
                if (errorCode == 1 && result != null && result.getData() != null && !result.getData().isEmpty()) {
                    comments.addAll(result.getData());
                    nextPage++;
                    adapter.notifyDataSetChanged();
                } else if (errorCode != 2) {
                    // no comments (left) on the server
                    noMore = true;
                }
                if (emptyText != null) {
                    emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
