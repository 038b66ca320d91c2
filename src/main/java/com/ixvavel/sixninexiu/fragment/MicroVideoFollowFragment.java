/*
 * Shows short videos posted by followed users in a paged pull-to-refresh list. The videos list is
 * handed to VideoAdapter at creation and is also the list passed to VideoShowActivity when a video
 * is tapped. The first page loads once, when the view is first created. A pull-to-refresh resets
 * page to 0 and clears the adapter before loading. Load-more raises page before loading and lowers
 * it again if that request fails. After every response the empty layout is shown exactly when
 * videos is empty.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.VideoAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.lib.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroVideoFollowFragment extends BaseFragment3 implements VideoAdapter.OnVideoActionListener {

	private View rootView;
	private PullLoadMoreRecyclerView recyclerView;
	private VideoAdapter adapter;
	private LinearLayout emptyLayout;
	private TextView noDataText;
	/**
	 * Zero-based page number sent as the "page" parameter; it changes only through refresh,
	 * load-more and the failure rollback.
	 */
	private int page=0;
	private View loadingLayout;
	/**
	 * Shared with VideoAdapter; successful responses are appended here, never swapped for a new
	 * list.
	 */
	private List<VideoRoomBean.VideoInfo> videos=new ArrayList<>();

	/**
	 * Reset step for pull-to-refresh: it asks the adapter to clear its videos and sets page back
	 * to 0, so the next request fetches the first page.
	 */
	private void getBroadcastManager(){
		adapter.clearVideos();
		page = 0;
	}

	/**
	 * isMoreLoading tells the failure handler whether page was raised for this call and must be
	 * rolled back.
	 */
	private void loadFollowVideos(boolean isMoreLoading){
		HttpClient httpClient = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("page",this.page);
		httpClient.getSigned("https://api.liveshow.example/dynamic/videoshort/videoFollow",
				params,
				new BaseJsonHttpResponseHandler<MicroVideoAttentionBean>() {
					@Override
					protected MicroVideoAttentionBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						Gson gson = new GsonBuilder().create();
						MicroVideoAttentionBean gVideoInfo=null;
						try {
							// Malformed JSON is logged and null is returned, which onSuccess skips
							// apart from finishing the load.
							gVideoInfo = gson.fromJson(rawJsonData,MicroVideoAttentionBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return gVideoInfo;
					}

					@Override
					public void onStart() {
						loadingLayout.setVisibility(View.GONE);
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoAttentionBean response) {
						LogUtil.error("打印关注页数据"+rawJsonResponse);
						loadingLayout.setVisibility(View.GONE);
						recyclerView.setPullLoadMoreCompleted();
						if (response != null) {
							// Only a body with code 200 is appended; any other code still
							// completes the load and updates the empty layout.
							if(response.getCode()==200){
								videos.addAll(response.getData());
								adapter.notifyDataSetChanged();
							}
						}
						// videos is created with the field and never set to null, so this reduces
						// to a size check.
						if (videos != null && videos.size() > 0) {
							emptyLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoAttentionBean errorResponse) {
						// Rolls back the increment from onLoadMore so the next load-more asks for
						// the same page again. For example, a request for page 2 fails, page
						// returns to 1, and the next onLoadMore requests 2 again.
						if (isMoreLoading) {
							page = page - 1;
						}
						loadingLayout.setVisibility(View.GONE);
						recyclerView.setPullLoadMoreCompleted();

						if (videos != null && videos.size() > 0) {
							emptyLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void initView() {
		// The top padding of fl_bg is the status bar height plus 51dp converted to pixels.
		int statusBarHeight = CommonUtils.getStatusBarHeight2(getActivity());
		int topHeight = statusBarHeight + CommonUtils.dpToPx(getActivity(), 51f);
		rootView.findViewById(R.id.fl_bg).setPadding(0, topHeight, 0, 0);

		recyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.pullLoadMoreRecyclerView);
		recyclerView.setGridLayout(1);
		recyclerView.setOnPullLoadMoreListener(new RefreshListener());
		emptyLayout = (LinearLayout) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
		loadingLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
		noDataText = (TextView) rootView.findViewById(R.id.tv_nodata_content);
		noDataText.setText("你关注的人竟然没有发布视频!");
		adapter = new VideoAdapter(videos,this,getActivity());
		adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);
		// Tapping the empty view shows the refresh indicator on the next frame and, one second
		// later, loads using the current page value. Unlike a pull-to-refresh, page is not reset
		// here.
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						recyclerView.setRefreshing(true);
					}
				});
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadFollowVideos(false);
					}
				}, 1000);
			}
		});
	}

	class RefreshListener implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
		@Override
		public void onRefresh() {
			getBroadcastManager();
			loadFollowVideos(false);
		}

		@Override
		public void onLoadMore() {
			// page is raised before the request, so the request carries the next page number.
			page=page+1;
			loadFollowVideos(true);
		}
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built and the first page requested only once per instance; later calls
		// return the cached view.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_microvideo_hall, null);
			ViewUtils2.setupRootView(getActivity(), rootView);
			initView();
			loadFollowVideos(false);
		}
		return rootView;
	}

	@Override
	public void onVideoSelected(int pos) {

	}

	@Override
	public void onVideoAction(int pos, VideoRoomBean.VideoInfo actionVideo, Boolean isGVideo) {
		// The position is sent as a string, and the whole videos list is passed cast to
		// Serializable, which an ArrayList is.
		if (getActivity() != null)
			VideoShowActivity.start(getActivity(), pos +"", 1,false,isGVideo, (Serializable)videos);
	}
}
