/*
 * Fetches one user's videos page by page from a remote endpoint and shows them in an NSListView,
 * along with a loading layout and a "no data" view. onActivityCreated starts the first load as a
 * refresh, and the list's onLoadMore callback asks for each later page. The page field is both the
 * page number sent to the server and the switch between replacing and appending, and it only
 * advances when a response has rows. Each adapter is given the same videos list, so appending to
 * it and notifying the adapter is enough to grow the list. The content view is built once, kept
 * across view re-creation and detached from its parent when the view is destroyed.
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

public class AnchorVideoAuditFragment extends BaseFragment implements NSListView.ListLoadListener {

	private View loadingLayout;
	private NSListView listView;
	private AnchorVideoAdapter adapter;
	private View contentView;
	/**
	 * Read from the "uid" argument when the view is first built; if empty, loadVideos sends the
	 * logged-in user's uid instead.
	 */
	private String uid;
	/**
	 * Index of the next page to request; 0 means the next successful response replaces the list
	 * rather than appending to it.
	 */
	private int page = 0;
	private TextView noDataText;
	private View noDataView;
	/**
	 * Backing list handed to every adapter this class creates, so changes here show up after
	 * notifyDataSetChanged.
	 */
	private List videos = new ArrayList();

	@Override
	public String getPageName() {
		return "审核完成";
	}
	@Override
	public boolean needsBroadcast() {
		return false;
	}

    @Override
    public void registerFilters(IntentFilter filter) {
    }
    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
    }

	@Override
	@SuppressLint("HandlerLeak")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		page = 0;
		loadVideos(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built only once, and later calls return the cached view with the uid read
		// the first time; getArguments() must be non-null on that first call.
		if (contentView == null) {
			uid = getArguments().getString("uid");
			contentView = super.onCreateView(inflater, container, savedInstanceState);
			initViews(contentView);
		}
		return contentView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Detaching the cached view lets onCreateView hand it to a new container; adding a view
		// that still has a parent throws.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
	}

	private void initViews(View contentView)
	{
		listView = (NSListView) contentView.findViewById(R.id.listview);
		listView.setInterface(this);
		noDataView =  contentView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
		noDataText = (TextView) contentView.findViewById(R.id.no_data_text);
		loadingLayout = contentView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
	}

	@Override
	protected View createContentView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.ns_anchorvideo_audit_layout, null, false);
		return view;
	}
	
	 /**
	  * A refresh resets page to 0, so the response replaces the list; otherwise the current page
	  * is requested and appended.
	  */
	 public void loadVideos(final boolean refresh){
		 if (refresh) {
			page = 0;
		}
		HttpClient hc = HttpClient.getInstance();
		hc.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		// If uid is empty and nobody is logged in, the empty uid is sent as it is.
		if (TextUtils.isEmpty(uid) && NineShowApplication.currentUser != null) {
			params.put("uid", NineShowApplication.currentUser.getUid());
		} else {
			params.put("uid", uid);
		}
		// Example: the first load sends 0, a non-empty reply raises page to 1, and the next
		// load-more sends 1.
		params.put("page", page);
		params.put("type", 1);
		params.put("sortType", 1);
		hc.request("https://api.liveshow.example/dynamic/video/getVideos", params,
				new BaseJsonHttpResponseHandler<AnchorVideoDatas>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							AnchorVideoDatas response) {
						listView.resetPaging();
						loadingLayout.setVisibility(View.GONE);
						noDataView.setVisibility(View.GONE);
						// An empty first page clears the list and shows "no data"; the new adapter
						// is attached to the list in that branch too.
						if (page == 0) {
							if (response == null || response.getData() == null
									|| response.getData().getVideo() == null
									|| response.getData().getVideo().size() <= 0
									|| getActivity() == null) {
								videos.clear();
								adapter = new AnchorVideoAdapter(getActivity(), videos, 0);
								listView.setAdapter(adapter);
								noDataView.setVisibility(View.VISIBLE);
								noDataText.setText("暂无数据");
								return;
							}
							// Page advances only after rows arrive, so an empty first page is
							// asked for again as page 0 on the next load.
							page++;
							videos.clear();
							videos.addAll(response.getData().getVideo());
							adapter = new AnchorVideoAdapter(getActivity(), videos, 0);
							listView.setAdapter(adapter);
						} else {
							if (response == null || response.getData() == null
									|| response.getData().getVideo() == null
									|| response.getData().getVideo().size() == 0) {
								// An empty later page keeps page unchanged, so any further
								// load-more asks for the same page again.
								listView.setNoData(true);
								ToastUtils.show(getActivity(), "没有更多数据啦！");
								return;
							}
							
							if (response.getData() == null) {
								return;
							}
							if (response.getData() == null) {
								return;
							}
							if (response.getData().getVideo() == null || 
									response.getData().getVideo().size() == 0) {
								return;
							}
							page++;
							if (adapter != null) {
								videos.addAll(response.getData().getVideo());
								adapter.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						// Only a refresh covers the screen with the loading layout; load-more
						// leaves the current rows visible.
						if (refresh) {
							loadingLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							String rawJsonData, AnchorVideoDatas response) {
						throwable.printStackTrace();
						// A failure changes neither page nor videos, so a retry asks for the same
						// page.
						listView.resetPaging();
						loadingLayout.setVisibility(View.GONE);

					}

					@Override
					protected AnchorVideoDatas parseResponse(String rawJsonData, boolean isFailure) {
						// Runs for success and failure bodies alike; malformed JSON yields null,
						// which onSuccess treats as an empty page.
						Gson gson = new GsonBuilder().create();
						AnchorVideoDatas analizeData;
						try {
							analizeData = gson.fromJson(rawJsonData, AnchorVideoDatas.class);
						} catch (JsonSyntaxException e) {
							analizeData = null;
							e.printStackTrace();
						}
						return analizeData;
					}

				});
	 }
	
	@Override
	public void onLoadMore() {
		loadVideos(false);
	}
}
