/*
 * Shows short videos in a two-column staggered grid, paged from an HTTP endpoint filtered by the
 * actid and type fragment arguments. The view is inflated and the first page requested only on the
 * first onCreateView, and later calls return the cached rootView. Pull-to-refresh clears the
 * shared videoList and page counter and reloads from page 0, while load-more requests the current
 * page and appends. Tapping a video opens VideoShowActivity with the whole list, and tapping a
 * topic opens MicroVideoActivityFragment for that actid.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.VideoHallAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.lib.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.ixvavel.sixninexiu.view.GridSpacingItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频
 */
public class MicroVideoHallFragment  extends BaseFragment3 implements VideoHallAdapter.OnVideoClickListener{

    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private VideoHallAdapter adapter;
    /**
     * The same list is given to the adapter, so appending here and calling notifyDataSetChanged is
     * how the grid grows.
     */
    private List<VideoRoomBean.VideoInfo> videoList = new ArrayList<>();
    private int actId = 0;
    private int type = 1;
    /**
     * Next page to request: starts at 0, goes up after each code-200 response that has a data
     * list, and goes back to 0 on refresh.
     */
    private int page = 0;
    private LinearLayout noDataView;
    private   View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Because rootView is cached, a view recreated for this fragment reuses the same views and
        // does not reload; arguments must be set, as getArguments() is used without a null check.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_microvideo_hall, null);
            actId = getArguments().getInt("actid", 0);
            type = getArguments().getInt("type", 1);
            initView();
            loadVideos(false);
        }
        return rootView;
    }

    private void initView()
    {
        pullLoadMoreRecyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setStaggeredGridLayout(2);
        pullLoadMoreRecyclerView.addItemDecoration(new GridSpacingItemDecoration(5));
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new VideoHallRefreshListener());
        adapter = new VideoHallAdapter(getActivity(),videoList,this);
        pullLoadMoreRecyclerView.setAdapter(adapter);
        noDataView = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
    }

    class VideoHallRefreshListener implements PullLoadMoreRecyclerView.OnPullLoadMoreListener
    {

        @Override
        public void onLoadMore()
        {
            loadVideos(true);
        }
        @Override
        public void onRefresh()
        {
            // Clearing first matters because loadVideos reads page when it builds the request, so
            // a refresh always asks for page 0 into an empty list.
            clearData();
            loadVideos(false);
        }

    }

    private void clearData()
    {
        // Both the adapter's videos and the shared list are emptied, so the two stay in step.
        adapter.clearVideos();
        videoList.clear();
        page = 0;
    }

    private void loadVideos(final boolean isLoadMore)
    {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("actid", actId);
        params.put("type", type);
        params.put("page", page);

        client.get("https://api.videohall.example/dynamic/videoshort/getTopicList", params, new BaseJsonHttpResponseHandler<MicroVideoAttentionBean>()
        {
            @Override
            protected MicroVideoAttentionBean parseResponse(String response, boolean isFailure) throws Throwable
            {
                Gson gson = new GsonBuilder().create();
                MicroVideoAttentionBean data = null;
                try
                {
                    data = gson.fromJson(response, MicroVideoAttentionBean.class);
                } catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoAttentionBean response)
            {
                // The indicators stop before the body is checked, so they end even for a null body
                // or a code other than 200.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                pullLoadMoreRecyclerView.setIsLoadMore(false);
                if (null != response)
                {
                    // Only code 200 in the body counts; any other code leaves the list, page and
                    // no-data view unchanged.
                    if (response.getCode() == 200)
                    {
                        if (adapter==null) {
                            adapter = new VideoHallAdapter(MicroVideoHallFragment.this.getActivity(), videoList, MicroVideoHallFragment.this);
                            pullLoadMoreRecyclerView.setAdapter(adapter);
                        }
                        // Any non-null data list, even an empty one, is appended and advances
                        // page; for example page 3 returning an empty list makes the next request
                        // page 4.
                        if(response.getData()!=null&&response.getData().size()>=0){
                            videoList.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                        // The no-data view depends on the whole accumulated list, not on this
                        // response alone.
                        if (null != videoList && videoList.size() > 0)
                            noDataView.setVisibility(View.GONE);
                        else
                            noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoAttentionBean errorResponse)
            {
                // A failure keeps the list and page as they are, so the next load-more asks for
                // the same page again.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (null != videoList && videoList.size() > 0)
                    noDataView.setVisibility(View.GONE);
                else
                    noDataView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onAnchorClick(int position, VideoRoomBean.VideoInfo danmuBean)
    {
        if (null != getActivity())
        {
            ImManager.getInstance().finishAll();
            // The position goes over as a string with the full list; the cast holds because
            // videoList is an ArrayList.
            VideoShowActivity.start(getActivity(),position+"",1, (Serializable) videoList);
        }
    }

    @Override
    public void onTopicClick(int actid) {
        if(getActivity()==null)
            return;
        Intent intent = new Intent(getActivity(),
                SubPageActivity.class);
        Bundle bundle = new Bundle();
        // Uses the key "actid", the same one this fragment reads its own argument from.
        bundle.putInt("actid", actid);
        intent.putExtras(bundle);
        intent.putExtra("CLASSFRAMENT",
                MicroVideoActivityFragment.class);
        getActivity().startActivity(intent);
    }
}
