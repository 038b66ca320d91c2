/*
 * Shows a paged three-column grid of short videos for one topic, identified by "actid" and "type"
 * from the fragment arguments. The first page is fetched when the view is first created; after
 * that, each load-more gesture calls loadTopicVideos again, which appends the next page to
 * videoList and advances page. Pull-to-refresh is turned off, and a page with no entries marks the
 * end of the data. Clicking a video opens the player with the whole loaded list, and clicking a
 * topic opens another topic page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.VideoHallAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.GridSpacingItemDecoration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicVideoListFragment extends BaseFragment3 implements VideoHallAdapter.OnVideoClickListener, OnLoadMoreListener{

    private View rootView;
    private RecyclerView recyclerView;
    private VideoHallAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page number sent with each request; it advances only after a page that returned
     * entries.
     */
    private int page = 0;
    private List<VideoRoomBean.VideoInfo> videoList = new ArrayList<>();
    /**
     * Defaults to actid 0 and type 1 when the arguments lack them.
     */
    private int actId = 0;
    private int type = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so the arguments are read and the first page is requested only
        // once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.mv_topic_video_list, null);
            actId = getArguments().getInt("actid",0);
            type = getArguments().getInt("type",1);
            initView();
            loadTopicVideos();
        }
        return rootView;
    }

    /**
     * Sends actid, type and the current page. For example, starting at page 0, a reply of 12
     * videos makes the list 12 long and page 1; the next load-more asks for page 1, and an empty
     * reply there ends loading with page left at 1.
     */
    private void loadTopicVideos(){
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("actid", actId);
        params.put("type", type);
        params.put("page", page);
        httpClient.request("https://api.liveapp.example/dynamic/videoshort/getTopicList", params, new BaseJsonHttpResponseHandler<MicroVideoAttentionBean>() {

            @Override
            protected MicroVideoAttentionBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MicroVideoAttentionBean advertisementBean = null;
                try {
                    advertisementBean = gson.fromJson(rawJsonData, MicroVideoAttentionBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return advertisementBean;
            }

            // A null or non-200 result appends nothing and leaves page unchanged, so the next
            // load-more asks for the same page again. The adapter is normally already set by
            // initView; it is only built here if it is missing.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoAttentionBean bean) {
                if (null != bean && bean.getCode() == 200) {
                    if (adapter == null) {
                        adapter = new VideoHallAdapter(getActivity(), videoList, TopicVideoListFragment.this);
                        recyclerView.setAdapter(adapter);
                    }
                    List<VideoRoomBean.VideoInfo> data = bean.getData();
                    if (data != null && data.size() > 0) {
                        videoList.addAll(data);
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Called on every success path so the load-more spinner always stops.
                finishRefresh();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoAttentionBean errorResponse) {
                ToastUtils.show(NineShowApplication.appContext, "网络连接失败!请退出重试!");
                finishRefresh();
            }
        });
    }

    private void initView(){
        recyclerView = rootView.findViewById(R.id.topic_video_list_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Sets up three columns in a fixed-size grid with spacing; the adapter is bound here so
        // the grid exists before any data arrives.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2));
        recyclerView.setHasFixedSize(true);
        adapter = new VideoHallAdapter(getActivity(), videoList, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.swr_pull_root);
        // Only load-more is active, and onLoadMore drives paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is running.
     */
    public void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onAnchorClick(int position, VideoRoomBean.VideoInfo videoInfo) {
        if(getActivity()!=null){
            // Passes the clicked position as a string along with the full loaded list, which is an
            // ArrayList and therefore Serializable, so the player can move through every loaded
            // video.
            VideoShowActivity.start(getActivity(), position + "", 4, (Serializable) videoList);
        }
    }

    @Override
    public void onTopicClick(int id) {
        if(getActivity()!=null){
            // Opens SubPageActivity with the topic id under "actid" and the fragment class to host
            // under "CLASSFRAMENT".
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actid", id);
            intent.putExtras(bundle);
            intent.putExtra("CLASSFRAMENT", MicroVideoActivityFragment.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        loadTopicVideos();
    }
}
