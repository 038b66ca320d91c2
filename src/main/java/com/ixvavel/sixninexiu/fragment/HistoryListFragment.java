/*
 * Shows the current user's browsing history of anchors as a list, reloading it from the server on
 * every resume. The reply is parsed with Gson into ReadResultInfo. A non-empty list goes to one
 * reused AnchorListAdapter3, and an empty list or a failed request shows a no-data view.
 * Logged-out users get a login link in that view. The root view is inflated once and kept across
 * view recreation, and pull-to-refresh is switched off. Outside code supplies the item listener
 * and pushes subscribe changes into the adapter's items.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter3;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.ReadResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.login.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class HistoryListFragment extends BaseFragment3 {



	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private AnchorListAdapter3 adapter;
	private View noDataView;
	private TextView noDataText;
	private View loadingView;
	/**
	 * Only the first request shows the loading view; later reloads on resume run without it.
	 */
	private boolean firstLoad = true;
	/**
	 * Cached so onCreateView returns the same view tree after the fragment's view is destroyed and
	 * rebuilt.
	 */
	private View rootView;
	private SpannableStringBuilder hintText;



	/**
	 * 加载所有
	 */
	private void loadHistory() {
		HttpClient httpClient = HttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		// No parameters are added to this request.
		NSRequestParams params = new NSRequestParams();
		BaseJsonHttpResponseHandler<ReadResultInfo> handler = new BaseJsonHttpResponseHandler<ReadResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				if (firstLoad) {
					loadingView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ReadResultInfo response) {
				if (firstLoad) {
					loadingView.setVisibility(View.GONE);
					firstLoad = false;
				}

				// A null parse result or missing data leaves the current list and empty view
				// untouched.
				if (null != response && null != response.getData()) {
					showAnchors(response.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ReadResultInfo errorResponse) {
				if (firstLoad) {
					loadingView.setVisibility(View.GONE);
					firstLoad = false;
				}

				ToastUtils.show(getActivity(), "网络异常");
				// A failed request shows the same empty state as an empty history.
				showAnchors(null);
				throwable.printStackTrace();
			}

			@Override
			protected ReadResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create();
				ReadResultInfo resultClass = null;
				try {
					resultClass = gson.fromJson(rawJsonData, ReadResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return resultClass;
			}
		};

		String url = "https://api.9xiu.com/channel/mobileuser/getHistoryList";
		httpClient.request(url, params, handler);
	}

	private void refreshData() {
		loadHistory();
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
		if (rootView == null) {
			// Inflated without a parent; onDestroyView detaches it again so the next onCreateView
			// can return it.
			rootView = inflater.inflate(R.layout.ns_subscribe_layout, null);
			initViews(rootView, inflater);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Android refuses to add a view that still has a parent, so the cached root is removed
		// from the old container here.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume triggers a full reload, including the first one after creation.
		refreshData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews(View rootView, LayoutInflater mLayoutInflater) {
		noDataView = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
		noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
		loadingView = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
		rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
		rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView.findViewById(R.id.subscribe_list);
		// Added before setAdapter is called in showAnchors, the order older Android versions
		// require for header views.
		View view = mLayoutInflater.inflate(R.layout.title_bottom_splite_view_layout, null);
		listView.addHeaderView(view);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Returning false means a pull never starts a refresh, so onRefreshBegin stays
				// empty.
				return false;
			}
		});


	}

	private void showAnchors(List<ReadAnchorInfo> anchors) {


		// Callbacks can arrive after the fragment is detached; with no activity there is nothing
		// to update.
		if (getActivity() == null) return;

		if (anchors == null || anchors.size() == 0) {
			if (NineShowApplication.currentUser != null) {
				noDataText.setText("暂无浏览信息");
				noDataView.setVisibility(View.VISIBLE);
				// Logged-in users see plain text with no click action.
				noDataText.setOnClickListener(null);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				hintText = new SpannableStringBuilder("暂无浏览信息，请登录");
				// The hint is 10 characters long, so the span from index 7 to 10 colours its last
				// three characters.
				int start_index = 7;
				hintText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.public_selece_textcolor)), start_index, hintText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				noDataText.setText(hintText);
				noDataView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				});
			}
			return;
		}
		noDataView.setVisibility(View.GONE);


		// The listener is passed only when the adapter is first built, so setItemListener must be
		// called before the first non-empty list.
		if (adapter == null) {
			adapter = new AnchorListAdapter3(anchors, rootView.getContext());
			listView.setAdapter(adapter);
			adapter.setListener(adapterListener);
		} else {
			adapter.setAnchorList(anchors);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Updates only the first anchor whose artistuid matches and redraws the list; an unknown id
	 * changes nothing.
	 */
	public void updateSubscribeState(int artistuid, boolean issubscribe) {
		// 取消关注刷新
		for (ReadAnchorInfo anchor : adapter.getAnchorList()) {
			if (anchor.getArtistuid() == artistuid) {
				anchor.setIssubscribe(issubscribe);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public void setItemListener(AnchorListAdapter3.SubscribeListener listener) {
		this.adapterListener = listener;
	}

	/**
	 * Set from outside through setItemListener and handed to the adapter when it is created.
	 */
	private AnchorListAdapter3.SubscribeListener adapterListener;

	@Override
	public String getPageName() {
		// The name this page reports to BaseFragment3.
		return "个人中心历史";
	}
}
