/*
 * Shows the paged comment list for one anchor video in a pull-to-refresh ListView. Every load goes
 * through loadComments, which posts the video id and currentPage to the comment endpoint and
 * parses the JSON with Gson. The success handler either replaces the list (page 0) or appends to
 * it (later pages), and it advances currentPage only when a page brings comments. The video info
 * must be set before the view is created, because initViews starts the first load. Pull-to-refresh
 * and reloadComments both reset the page to 0, while load-more keeps the current page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorCommentAdapter;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.AnchorViedoCommentDatas;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AnchorVideoCommentFragment extends BaseFragment {
    private ListView commentList;
    /**
     * Index of the next page to request; 0 means the next successful response replaces the list,
     * and each non-empty response moves it forward by one.
     */
    private int currentPage;
    protected AnchorCommentAdapter commentAdapter;
    private View loadingView;
    /**
     * Handed to each adapter this fragment builds, so clearing or appending here followed by
     * notifyDataSetChanged updates the visible rows.
     */
    private List<AnchorViedoComment> comments = new ArrayList<>();
    private PtrClassicFrameLayout refreshLayout;
    private VideoRoomBean.VideoInfo videoInfo;
    /**
     * Passed into every AnchorCommentAdapter created on a first-page load; it must be set before
     * comments arrive to reach the adapter.
     */
    private AnchorVideoFragment commentListener;

    /**
     * Resets to page 0 so the next successful response replaces the whole list, for example after
     * the caller posts a new comment.
     */
    public void reloadComments() {
        currentPage = 0;
        loadComments(false);
    }

    private void loadComments(final boolean isFirst) {
        // Until setVideoInfo has been called every load is skipped, including the one started from
        // initViews.
        if (videoInfo == null)
            return;
        HttpClient httpClient = HttpClient.getInstance();
        // The setting is applied on the instance from getInstance right before each request.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("type", 3);
        params.put("subid", videoInfo.getVideoid());
        // The page sent is the current counter: after a first page succeeds it is 1, so the first
        // load-more asks for page 1.
        params.put("page", currentPage);
        String url = "https://api.liveshow.example/dynamic/comment/getComment";
        httpClient.request(url, params, new BaseJsonHttpResponseHandler<AnchorViedoCommentDatas>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorViedoCommentDatas response) {
                // Both indicators are finished on every success, whichever gesture started the
                // request.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
                // A first page with no comments clears the old list, and currentPage stays 0.
                if (currentPage == 0) {
                    // For example, page 0 returning 10 comments sets currentPage to 1, replaces
                    // the list with those 10 and builds a fresh adapter. A null response from
                    // parseResponse counts as empty.
                    if (response != null && response.getData() != null && response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                        currentPage = 1;
                        comments.clear();
                        comments.addAll(response.getData().getCommentList());
                        // The owner flag comes from this response, so each first-page load
                        // rebuilds the adapter with the latest value.
                        commentAdapter = new AnchorCommentAdapter(commentListener, getContext(), comments, response.getData().getIsowner());
                        commentList.setAdapter(commentAdapter);
                    } else {
                        comments.clear();
                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (response != null && response.getData() != null && response.getData().getCommentList() != null && response.getData().getCommentList().size() > 0) {
                        // For example, currentPage 1 plus 5 new comments appends them and moves to
                        // 2.
                        currentPage += 1;
                        comments.addAll(response.getData().getCommentList());
                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty later page leaves currentPage unchanged, so the next load-more
                        // asks for the same page again.
                        ToastUtils.show(getContext(), "没有更多的评论数据");
                    }
                }
            }


            @Override
            public void onStart() {


                // Only the initial load passes true; it forces page 0 when the request starts,
                // before any response.
                if (isFirst) {
                    currentPage = 0;
                }

                super.onStart();
            }

            @Override
            protected AnchorViedoCommentDatas parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                AnchorViedoCommentDatas response = null;
                try {
                    response = gson.fromJson(rawJsonData, AnchorViedoCommentDatas.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorViedoCommentDatas errorResponse) {
                // Failures log and complete the refresh and load-more indicators.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
                // The list and currentPage are left untouched, so a retry requests the same page.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // initViews runs right after the base view is built and also starts the first request.
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        refreshLayout = (PtrClassicFrameLayout) v
                .findViewById(R.id.ptrpFrameLayout);
        commentList = (ListView) v.findViewById(R.id.listview);
        loadingView = v.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);


        // Load-more requests currentPage, which appends to the list unless currentPage is still 0.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadComments(false);
            }
        });
        refreshLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Pull-to-refresh starts again at page 0, so the response replaces the list.
                currentPage = 0;
                loadComments(false);

            }
        });

        // The first load runs as soon as the views are bound, which is why video info has to be
        // set earlier.
        loadComments(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout,null);
    }

    public void setCommentListener(AnchorVideoFragment commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Call before the view is created, or before reloadComments, so that loads have a video id.
     */
    public void setVideoInfo(VideoRoomBean.VideoInfo info) {
        this.videoInfo = info;
    }
}
