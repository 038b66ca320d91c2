/*
 * Fetches the heat ranking for one video and shows it in a pull-to-refresh ListView. The video
 * comes from setVideo, and the first request fires while the view is being created. Each
 * pull-to-refresh or broadcastManager call repeats the same request. A response with a non-empty
 * ranklist replaces rankList's contents and gets a fresh HotRankAdapter, while empty, unparsable
 * or failed responses keep whatever was already shown.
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
import com.ixvavel.sixninexiu.adapter.HotRankAdapter;
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.bean.AnchorVideoHotDatas;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频热度排行
 */
public class HotRankFragment extends BaseFragment {

	private PtrClassicFrameLayout ptrFrame;

	private VideoRoomBean.VideoInfo video;
	private ListView listView;
	private List<AnchorVideoHot> rankList ;
	protected HotRankAdapter adapter;
	private View loadingLayout;

	public HotRankFragment(){
		rankList = new ArrayList<>();
	}

	/**
	 * Sends the hot-rank request for the current video with its videoid as a signed GET parameter;
	 * a null video makes it return without sending anything.
	 */
	private void setupBackButton() {
		if (video == null) {
			return;
		}
		HttpClient httpClient = HttpClient.getInstance();
		// URL encoding is switched off on the shared HttpClient instance, so the setting stays on
		// that instance after this request.
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("videoid", video.getVideoid());
		httpClient.getSigned("https://api.liveshow.example/dynamic/video/getHotRank",
				params,
				new BaseJsonHttpResponseHandler<AnchorVideoHotDatas>() {

					@Override
					protected AnchorVideoHotDatas parseResponse(String responseString,
																boolean isFailure) {
						// A JsonSyntaxException is only logged and null is returned; onSuccess
						// then finds no data and leaves the list untouched.
						Gson gson = new GsonBuilder().create();
						AnchorVideoHotDatas hotDatas=null;
						try {
							hotDatas = gson.fromJson(responseString,
									AnchorVideoHotDatas.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return hotDatas;
					}

					@Override
					public void onStart() {
						super.onStart();
					}


					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String rawJsonResponse, AnchorVideoHotDatas response) {

						// The refresh indicator is closed before any checks, so it ends even when
						// the response brings no rows.
						ptrFrame.refreshComplete();
						if (response != null && response.getData() != null && response.getData().getRanklist()!=null) {
							// An empty ranklist leaves the previous rows on screen. A non-empty
							// one replaces rankList's contents in place, and a new HotRankAdapter
							// is installed over it.
							if(response.getData().getRanklist().size()>0){
								rankList.clear();
								rankList.addAll(response.getData().getRanklist());
								adapter= new HotRankAdapter(getContext(),rankList);
								listView.setAdapter(adapter);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String rawJsonData,
										  AnchorVideoHotDatas errorResponse) {
						// A failed request only ends the refresh and logs the error; the rows
						// already shown are kept.
						ptrFrame.refreshComplete();
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Public hook for reloading the ranking; it runs the same request as a pull-to-refresh.
	 */
	public void broadcastManager() {
		setupBackButton();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		initViews(rootView);
		return rootView;
	}

	/**
	 * Wires pull-to-refresh to the request and fires the first request right away.
	 */
	private void initViews(View rootView) {
		ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView.findViewById(R.id.listview);
		loadingLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
		ptrFrame.setPtrHandler(new PtrRefreshHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				setupBackButton();
			}
		});
		setupBackButton();
	}


	/**
	 * Must be called before the view is created to get the initial load, since a null video skips
	 * the request.
	 */
	public void setVideo(VideoRoomBean.VideoInfo video) {
		this.video = video;
	}
  
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout, null);
	}
}
