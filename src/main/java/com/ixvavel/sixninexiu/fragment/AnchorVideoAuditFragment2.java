/*
 * Fetches a user's video list page by page over HTTP and shows it in an NSListView, with a loading
 * overlay and an empty-state view. onActivityCreated starts the first load and the list's
 * load-more callback asks for the next page. The `page` field is shared by the request and its
 * callbacks. A page-0 response replaces the list and builds the adapter, and later responses
 * append to it. The inflated view is cached in `pageView` and reused each time the view is
 * recreated.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorVideoAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorVideoDatas;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.NSListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AnchorVideoAuditFragment2 extends BaseFragment implements NSListView.ListLoadListener {

	private View pageView;
	private NSListView listView;
	private View noDataView;
	private TextView noDataText;
	private String userId;
	private View loadingLayout;
	/**
	 * Next page number to request: 0 means a first load that replaces the list; it becomes 1 after
	 * a non-empty first page and grows by one after each non-empty appended page.
	 */
	private int page = 0;
	/**
	 * Backing list handed to the adapter; appended pages are added here and then announced with
	 * notifyDataSetChanged.
	 */
	private List videos = new ArrayList();
	private AnchorVideoAdapter videoAdapter;
	
	@Override
	public void onLoadMore() {
		// Passes false, so `page` is not reset and the full-screen loading overlay stays hidden
		// while more rows load.
		loadVideos(false);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets paging so the first load always replaces the list rather than appending.
		page = 0;
		loadVideos(true);
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_anchorvideo_audit_layout, null, false);
	}
	
	@Override
	public String getPageName() {
		return "正在审核";
	}
	
	@Override
	public boolean needsBroadcast() {
		return false;
	}

	@Override
	public void registerFilters(IntentFilter intentFilter) {
		
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle bundle) {
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is inflated and bound only once; later calls return the same view, so the list
		// and its adapter survive view recreation.
		if (pageView == null) {
			pageView = super.onCreateView(inflater, container, savedInstanceState);
			bindViews(pageView);
		}
		
		return pageView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Detaches the cached view from its old container so the next onCreateView can return it;
		// Android throws if a view that still has a parent is added to another.
		ViewGroup parent = (ViewGroup) pageView.getParent();
		if (parent != null) {
			parent.removeView(pageView);
		}
	}

	
	private void bindViews(View view) {
		
		listView = (NSListView) view.findViewById(R.id.listview);
		listView.setInterface(this);
		// The empty-state and loading views come from the appunion resource set, not this module's
		// R.
		noDataView = pageView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
		noDataText = (TextView) pageView.findViewById(R.id.no_data_text);
		loadingLayout = pageView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
	}
	
	
	public void setUid(String userId) {
		this.userId = userId;
	}
	
	
	/**
	 * With showLoading true the load restarts at page 0 and shows the overlay; with false it
	 * requests the current `page` and appends.
	 */
	public void loadVideos(final boolean showLoading) {
		
		if (showLoading) {

			page = 0;
		}

		 final HttpClient httpClient = HttpClient.getInstance();
		 httpClient.setURLEncodingEnabled(false);
		 final NSRequestParams params = new NSRequestParams();
		 // Uses the logged-in user's uid only when no uid was set through setUid; otherwise sends
		 // `userId` as given.
		 if(TextUtils.isEmpty(userId)&&NineShowApplication.currentUser!=null){
		 	params.put("uid", NineShowApplication.currentUser.getUid());
		 }else{
			 params.put("uid", userId);
		 }



		params.put("page", page);
		params.put("type", 0);
		params.put("sortType", 1);
		httpClient.get("https://api.liveshow.example/dynamic/video/getVideos",
				params, new BaseJsonHttpResponseHandler<AnchorVideoDatas>() {

			 		@Override
			 		public void onStart() {
			 			super.onStart();
			 			if (showLoading) {
			 				loadingLayout.setVisibility(View.VISIBLE);
			 			}
			 		}

			 		@Override
			 		public void onSuccess(int statusCode, Header[] headers,
			 				String rawJsonResponse, AnchorVideoDatas response) {




			 			// Every successful response first clears the overlay and empty view and
			 			// ends the list's loading state, whatever the payload holds.
			 			loadingLayout.setVisibility(View.GONE);
			 			noDataView.setVisibility(View.GONE);
			 			listView.finishLoading();
			 			// First-page branch: a non-empty list while still attached to an activity
			 			// replaces the rows and creates a new adapter; an empty, null or unparsed
			 			// response shows the no-data text instead.
			 			if (page == 0) {
			 				if (response != null && response.getData() != null && response.getData().getVideo() != null
			 						&& response.getData().getVideo().size() > 0
			 						&& getActivity() != null) {

			 					page = 1;
			 					videos.clear();
			 					videos.addAll(response.getData().getVideo());
			 					videoAdapter = new AnchorVideoAdapter(getActivity(), videos,1);
			 					listView.setAdapter(videoAdapter);
			 				}else{
			 					noDataView.setVisibility(View.VISIBLE);
			 					noDataText.setText("暂无数据");
			 				}
			 			} else {

			 				// Later-page branch: an empty or missing list marks the list as having
			 				// no more data and shows a toast.
			 				if (response != null && response.getData() != null && response.getData().getVideo() != null
			 						&& response.getData().getVideo().size() != 0) {

			 					if (response != null && response.getData() != null && response.getData() != null
			 							&& response.getData().getVideo() != null && response.getData().getVideo().size() != 0) {
			 						// `page` only advances on a non-empty page, so an empty page
			 						// or a failure leaves it at the same number for the next
			 						// attempt.
			 						page++;
			 						if (videoAdapter != null) {
			 							videos.addAll(response.getData().getVideo());
			 							videoAdapter.notifyDataSetChanged();
			 						}
			 					} 


			 				} else {

			 					listView.setNoData(true);
			 					ToastUtils.showToast(getActivity(), "没有更多数据啦！");
			 				}
			 			}

			 		}

			 		@Override
			 		public void onFailure(int statusCode, Header[] headers,
			 				Throwable throwable, String rawJsonData,
			 				AnchorVideoDatas response) {



			 			// A failure leaves `page` and the rows unchanged and only ends the loading
			 			// indicators.
			 			throwable.printStackTrace();
			 			listView.finishLoading();
			 			loadingLayout.setVisibility(View.GONE);

			 		}

			 		@Override
			 		protected AnchorVideoDatas parseResponse(String rawJsonData,
			 				boolean isFailure) {


			 			// Parses the raw JSON with Gson; malformed JSON is logged and yields null,
			 			// which onSuccess treats as "no data".
			 			Gson gson = new GsonBuilder().create();
			 			AnchorVideoDatas videoBean = null;
			 			try {
			 				videoBean = gson.fromJson(rawJsonData, AnchorVideoDatas.class);
			 			} catch (JsonSyntaxException e) {
			 				e.printStackTrace();
			 			}
			 			
			 			return videoBean;
			 			
			 		}
			 	});
	}

}
