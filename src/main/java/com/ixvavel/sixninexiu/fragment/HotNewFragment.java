/*
 * Shows a list of anchors for one channel type, set by the "channelType" argument, with
 * pull-to-refresh and load-more. Types other than 0 start from the "table" and "table01" lists
 * passed in the arguments, which refreshList mixes into the shown list. Type 0 starts empty and
 * fetches channel tag pages from the server. Load more fetches channel tag pages for type 0 and
 * hot rooms for type 4, and for other types reports that there is no more data through the
 * handler. A refresh fetches page 1 again for type 0, and for other types rebuilds the list from
 * the argument lists.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

public class HotNewFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private View backButton;
	private TextView titleView;
	private ListView listView;
	private PtrClassicFrameLayout ptrFrameLayout;
	/**
	 * Backs every adapter made here. refreshList clears and refills it, and network pages append
	 * to it.
	 */
	private ArrayList<AnchorInfo> anchors = new ArrayList<>();
	private TypePageAdapter adapter1;

	private ArrayList<AnchorInfo> tableTopList;
	private ArrayList<AnchorInfo> tableList;
	/**
	 * Indexes into tableList already drawn in the current refreshList, so no table entry is picked
	 * twice.
	 */
	private ArrayList<Integer> randomIndexes = new ArrayList<Integer>();
	private int channelType;
	/**
	 * Next page to ask the server for. It is set to 1 on create and on refresh, and goes up by 1
	 * after each page that adds rows.
	 */
	private int page;
	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of the thread
	 * that created the fragment. what 1 ends a local refresh by rebuilding the list. what 2 ends a
	 * load more that has nothing to fetch, calling loadMoreComplete with false.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1:

				ptrFrameLayout.refreshComplete();
				refreshList();

				break;
			case 2:
				ToastUtils.show(getActivity(), "没有更多的数据");
				ptrFrameLayout.loadMoreComplete(false);
				break;
			}

		};

	};
	/**
	 * Rebuilds anchors from the argument lists and binds a new adapter. Type 4 shows all of
	 * tableList, and otherwise a top list of 8 or more is shown whole. A shorter top list is
	 * topped up with distinct random table entries until there are 8 rows or the table runs out.
	 * With no top list, a single random table entry is shown.
	 */
	private void refreshList()
	{
		randomIndexes.clear();
		anchors.clear();
		Random random = new Random();
		if(channelType == 4)
		{
			anchors.addAll(tableList);
		}else
		{
			if(tableTopList != null && tableTopList.size() >= 8)
			{
				anchors.addAll(tableTopList);
			}else
			{
				
				if(channelType ==  1)
				{
					removeTopItem();
				}
				
				if(tableTopList != null)
				{
					// randomIndexes was just cleared, so length starts at 0, and the loop runs 8
					// minus the top count times, plus once for each duplicate draw. Example: 3 top
					// rows and no duplicates give 5 draws and 8 rows; with two duplicates the loop
					// runs 7 times for the same 5 new rows.
					int length = randomIndexes.size();
					anchors.addAll(tableTopList);
					
					for(int j = 0;j<length+8-tableTopList.size();j++)
					{
						// every index of the table is already taken
						if(randomIndexes.size() >= tableList.size())
						{
							break;
						}
						int randomInt = random.nextInt(tableList.size());
						if(!randomIndexes.contains(randomInt))
						{
							Log.i("HotNewFragment", "热门标签页  randomInt=" + randomInt);
							randomIndexes.add(randomInt);
							anchors.add(tableList.get(randomInt));
						}else
						{
							// draw once more for a duplicate index
							length++;
						}
					}
					
				}else
				{
					// An empty tableList gives -1, so nothing is drawn and the list stays empty.
					int randomInt = tableList.isEmpty() ? -1 : random.nextInt(tableList.size());
					if(randomInt >= 0 && !randomIndexes.contains(randomInt))
					{
						Log.i("HotNewFragment", "热门标签页  randomInt=" + randomInt);
						randomIndexes.add(randomInt);
						anchors.add(tableList.get(randomInt));
					}
				}
				
			}
		}

		adapter1 = new TypePageAdapter(getActivity(), anchors, false);
		listView.setAdapter(adapter1);
	}
	/**
	 * Acts only when the first top entry has getIsTop() == 1. refreshList calls it for type 1
	 * before drawing, so the pinned anchor is not drawn a second time.
	 */
	private void removeTopItem()
	{
		// drop the pinned top anchor from the table list
		if( this.tableTopList != null && this.tableTopList.size()>0&&this.tableTopList.get(0).getIsTop() == 1)
		{
			// Removal goes by equals on AnchorInfo, so the table's entry of the same room goes.
			tableList.remove(tableTopList.get(0));
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getIntent();
		Bundle bundle = getArguments();
		channelType = bundle.getInt("channelType");
		// table and table01 are read from the arguments on each onCreateView call, so
		// getArguments() must not be null.
		tableList = (ArrayList<AnchorInfo>) bundle.getSerializable("table");
		tableTopList = (ArrayList<AnchorInfo>) bundle.getSerializable("table01");
		
		// The root view is inflated once, but initViews runs on each call and sets the listeners
		// and adapter on it again.
		if (rootView == null)
		{
			rootView = inflater.inflate(com.ixvavel.sixninexiu.R.layout.ns_hotnew_table,null);
		}
		
		page = 1; 
		
		initViews(rootView);
		
		// Type 0 gets no local lists. It binds an adapter over an empty list and fetches page 1,
		// and the response appends to that list.
		if (channelType == 0) {
			anchors.clear();
			adapter1 = new TypePageAdapter(getActivity(), anchors, false);
			listView.setAdapter(adapter1);
			loadChannelTagPage(page);
		}else
		{
			refreshList();
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detached so the cached rootView can be added to a container again on the next
		// onCreateView.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
		{
			parent.removeView(rootView);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(View view)
	{
		backButton = view.findViewById(R.id.left_btn);
		titleView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.title);
		ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(com.ixvavel.sixninexiu.R.id.lv_hotTable);

		// Types 0 and 3 share a title, and any type not listed gets the hot title.
		if(channelType==0){
			titleView.setText("推荐主播");
		}else if (channelType==3){
			titleView.setText("推荐主播");
		}else if(channelType==1){
				titleView.setText("交友");
		}else if(channelType==2){
				titleView.setText("优质新人");
		}else {
			titleView.setText("热门主播");
		}

		ptrFrameLayout.setLoadMoreEnable(true);
		ptrFrameLayout.setAutoLoadMoreEnable(true);
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				// Only types 0 and 4 fetch more rows. Other types have all their rows in the
				// argument lists, so they get the no-more message after 500 ms.
				if (channelType == 0) 
				{
					loadChannelTagPage(page);
				}else if (channelType == 4)
				{
					loadHotRoomPage(page);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		ptrFrameLayout.setPtrHandler(new PtrRefreshHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// page goes back to 1 for every type, so after a local refresh of type 4 the next
				// load more asks for page 1 again.
				page=1;
				if (channelType == 0) 
				{
					// Cleared without notifying the adapter, which is told only when a response
					// adds rows.
					anchors.clear();
					loadChannelTagPage(page);
				}else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		backButton.setOnClickListener(this);// 返回按钮
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) { // 返回按钮
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}
	
	private void loadHotRoomPage(int currPage)
	{
		final HttpClient httpClient = HttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("page", currPage);
		httpClient.request("https://api.liveshow.example/v2/main/getHotRoom", params , new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, String rawJsonData,
								  MoreTypeResultInfo response) {
				if (ptrFrameLayout != null) {
					ptrFrameLayout.refreshComplete();
					ptrFrameLayout.loadMoreComplete(true);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, MoreTypeResultInfo response) {
				// setEnable becomes false only for a response whose code is not 200, which also
				// shows the code and message. A null, unreadable or empty response keeps load more
				// enabled.
				boolean setEnable = true;
				if (response == null || response.getCode() != 200
						|| response.getData() == null
						|| response.getData().getHot() == null
						|| response.getData().getHot().size() <= 0) {
					if (response != null && response.getCode() != 200) {
						setEnable = false;
						ToastUtils.show(getActivity(), "服务器异常   code = "
								+ response.getCode() + "  "
								+ response.getMessage());
					}
				} else {

					anchors.addAll(response.getData().getHot());
					// page goes up only when rows were added and an adapter exists.
					if (adapter1 != null) {
						adapter1.notifyDataSetChanged();
						page++;
					}
				}

				if (ptrFrameLayout != null) {
					ptrFrameLayout.refreshComplete();
					ptrFrameLayout.loadMoreComplete(setEnable);
				}
			}

			@Override
			protected MoreTypeResultInfo parseResponse(
					String rawJsonData, boolean isFailure)
					 {
				// A JSON syntax error gives a null result, which onSuccess treats as no data.
				MoreTypeResultInfo responseInfo = null;
				Gson gson = new GsonBuilder().create();
				try {
					responseInfo = gson.fromJson(rawJsonData,
							MoreTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.show(getActivity(), "数据解析异常，请重试");
				}

				return responseInfo;
			}
		});
	}
	private void loadChannelTagPage(int page)
	{
		NSRequestParams params = new NSRequestParams();
		// The tag is fixed at "21", and the page sent is the method parameter, not the field.
		params.put("tag", "21");
		params.put("page", page);
		HttpClient client=	HttpClient.getInstance();
		client.request("https://api.liveshow.example/channel/main/channelTag",params,new JsonHttpResponseHandler<SingleTypeResultInfo>(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode,String rawJsonResponse,SingleTypeResultInfo responseInfo) {
				boolean setEnable = true;
				if (responseInfo == null || responseInfo.getCode() != 200 || responseInfo.getData() == null
						|| responseInfo.getData().size() <= 0) {
					if (responseInfo != null && responseInfo.getCode() != 200) {
						setEnable = false;
						ToastUtils.show(getActivity(), "服务器异常   code = " + responseInfo.getCode() + "  " + responseInfo.getMessage());
					}
				} else {
					anchors.addAll(responseInfo.getData());
					if (adapter1 != null) {
						adapter1.notifyDataSetChanged();
						// Qualified with HotNewFragment.this because the method parameter page
						// hides the field.
						HotNewFragment.this.page++;
					}
				}

				if (ptrFrameLayout != null) {
					ptrFrameLayout.refreshComplete();
					ptrFrameLayout.loadMoreComplete(setEnable);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// A failed request keeps load more enabled and leaves page unchanged, so the same
				// page can be asked for again.
				if (ptrFrameLayout != null) {
					ptrFrameLayout.refreshComplete();
					ptrFrameLayout.loadMoreComplete(true);
				}
			}
		});

	}
	
}
