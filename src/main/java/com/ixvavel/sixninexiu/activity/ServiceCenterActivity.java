/*
 * Shows a list of service contacts and acts on a tapped entry by opening a chat, the phone dialer
 * or the feedback screen. The list comes from the "ServiceAgentInfo" intent extra, or from a POST
 * to URL_RECRUIT_QQ when that extra is empty. Both paths pass through removeServiceDataAndNofity,
 * which trims the list and redraws it. The activity and ServiceAdapter share one list instance.
 * Every change to it is followed by notifyDataSetChanged, and item clicks index into that same
 * list by position. onCreate builds the views and adapter first, then the click listener, then the
 * data.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;
import com.ixvavel.sixninexiu.bean.ServiceqqResult;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterActivity extends BaseActivity {
	private static final String URL_RECRUIT_QQ = "https://api.service.example/common/getRecruitQQ";
	private TextView title;
	private TextView help;
	private ListView serviceLv;
	private ServiceAdapter mServiceAdapter;
	/**
	 * The adapter keeps a reference to this same list, not a copy. It must only be changed in
	 * place, through clear or addAll, and then redrawn with mServiceAdapter.notifyDataSetChanged.
	 */
	private ArrayList<ServiceAgentInfo> serviceQQArray = new ArrayList<ServiceAgentInfo>();

	/**
	 * Appends an entry with agentType 2 and then redraws the list. The adapter draws that entry
	 * with the help icon, and the click handler opens the feedback screen for it. mServiceAdapter
	 * must already exist, which findViewById ensures.
	 */
	public void buildServiceDataAndNofity() {
		if (serviceQQArray != null) {
			ServiceAgentInfo serviceAgentInfo = new ServiceAgentInfo();
			serviceAgentInfo.setQq("帮助");
			serviceAgentInfo.setTitle("帮助");
			serviceAgentInfo.agentType = 2;
			serviceQQArray.add(serviceAgentInfo);
			mServiceAdapter.notifyDataSetChanged();
		}
	}

	public void callPhone(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in, such as "tel:12345", but leaves
		// placing the call to the user.
		Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
		startActivity(phoneIntent);
	}

	protected void findViewById() {
		title = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.title);
		title.setText("公会招募");
		help = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.right_tv);
		help.setText("帮助");
		help.setTextColor(getResources().getColor(com.ixvavel.sixninexiu.R.color.service_help_color));
		help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.show(NineShowApplication.appContext, "加载中...");
				CommonUtils.initFeedback();
				FeedbackAPI.openFeedbackActivity();
			}
		});
		help.setVisibility(View.GONE);
		findViewById(com.ixvavel.sixninexiu.R.id.line_shadow).setVisibility(View.VISIBLE);
		serviceLv = (ListView) findViewById(com.ixvavel.sixninexiu.R.id.lv_service);
		// The adapter is created here, before initData runs, because both initData and the network
		// callback call notifyDataSetChanged on it.
		mServiceAdapter = new ServiceAdapter(this,serviceQQArray);
		serviceLv.setAdapter(mServiceAdapter);
		serviceLv.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getActStatisticsTag() {
		return ServiceCenterActivity.class.getSimpleName();
	}

	public void getRecruitQQ(){
		HttpClient.getInstance().post(URL_RECRUIT_QQ, new BaseJsonHttpResponseHandler<ServiceqqResult>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String rawJsonResponse, ServiceqqResult response) {
				// A null response comes from parseResponse when the JSON does not parse. In that
				// case, or on a non-200 code or null data, the list shown so far stays unchanged.
				if (response == null || response.getCode() != 200 || response.getData() == null){
					return;
				}
				// Replacing the contents in place keeps the adapter's reference valid. The fetched
				// entries are then trimmed of their first and last items before the redraw.
				serviceQQArray.clear();
				serviceQQArray.addAll(response.getData());
				removeServiceDataAndNofity();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ServiceqqResult
					errorResponse) {
			}

			@Override
			protected ServiceqqResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// A syntax error is caught and turned into a null result, not thrown. onSuccess's
				// null check then handles it.
				Gson gson = new GsonBuilder().create();
				ServiceqqResult result = null ;
				try{
					result = gson.fromJson(rawJsonData, ServiceqqResult.class);
				}catch (JsonSyntaxException  e){
					e.printStackTrace();
				}
				return result;
			}
		});
	}
	
	protected void initData() {
		Intent intent = getIntent();
		// The caller must supply this extra as a list of ServiceAgentInfo, because the value is
		// cast and passed straight to addAll.
		serviceQQArray.addAll((ArrayList<ServiceAgentInfo>)intent.getSerializableExtra("ServiceAgentInfo"));
		// An empty extra triggers the network fetch. Otherwise the passed entries are trimmed; for
		// example, four entries leave the two at positions 1 and 2.
		if(serviceQQArray.size() <= 0){
			getRecruitQQ();
		}else{
			removeServiceDataAndNofity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: setListener needs serviceLv, and initData needs mServiceAdapter, both
		// set in findViewById.
		findViewById();
		setListener();
		initData();
	}

	/**
	 * Drops the first and the last entry, then redraws the list. A list of one entry loses only
	 * that entry, since no last entry remains after the first removal.
	 */
	public void removeServiceDataAndNofity() {
		if (serviceQQArray != null && serviceQQArray.size() > 0) {
			serviceQQArray.remove(0);
			if (serviceQQArray.size() > 0) {
				serviceQQArray.remove(serviceQQArray.size() - 1);
			}
			mServiceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(com.ixvavel.sixninexiu.R.layout.service_layout);
	}

	protected void setListener() {
		serviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps that CommonUtils.isShortInterval reports as too close together are ignored.
				if (CommonUtils.isShortInterval()){
					return;
				}
				ServiceAgentInfo serviceAgentInfo = serviceQQArray.get(position);
				// The branches match getView's order. An agentType 0 entry without a phone opens a
				// chat. Any entry with a phone opens the dialer. An agentType 2 entry without a
				// phone opens feedback. Any other entry does nothing.
				if (serviceAgentInfo.agentType == 0
						&& TextUtils.isEmpty(serviceAgentInfo.getPhone())){
					int Limit_level = serviceAgentInfo.getLimit_level();
					// A positive Limit_level gates the chat. With Limit_level 5 and a wealth level
					// of 3, or with no logged-in user, a notice naming level 5 is shown instead.
					// At a level of 0 or below, the chat opens for everyone.
					if (Limit_level > 0){
						if ((NineShowApplication.currentUser != null && NineShowApplication.currentUser.getWealthlevel()<Limit_level)
								|| NineShowApplication.currentUser == null){
							CommonUtils.showToast(getString(com.ixvavel.sixninexiu.R.string.service_qq_notice,serviceAgentInfo.getLimit_level() +""));
						}else{
							CommonUtils.openQqChat(ServiceCenterActivity.this, serviceAgentInfo.getQq());
						}
					}else{
						CommonUtils.openQqChat(ServiceCenterActivity.this, serviceAgentInfo.getQq());
					}
				}else if (!TextUtils.isEmpty(serviceAgentInfo.getPhone())){
					callPhone(serviceAgentInfo.getPhone());
				}else if (serviceAgentInfo.agentType == 2){
					ToastUtils.show(NineShowApplication.appContext, "加载中...");
					CommonUtils.initFeedback();
					FeedbackAPI.openFeedbackActivity();
				}
			}
		});
	}

	/**
	 * Draws rows straight from the activity's list. getItemId returns the position, and a row's
	 * content depends only on that list's entry at the position.
	 */
	class ServiceAdapter extends BaseAdapter {
		private List<ServiceAgentInfo> serviceQQArray;
		private Context context;

		public ServiceAdapter(Context context, List<ServiceAgentInfo> serviceQQArray) {
			this.context = context;
			this.serviceQQArray = serviceQQArray;
		}

		@Override
		public int getCount() {
			return serviceQQArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row view reuses the child views cached in its Holder tag, so each row
			// layout is inflated only once.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(com.ixvavel.sixninexiu.R.layout.service_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(com.ixvavel.sixninexiu.R.id.iv_icon);
				holder.tv_qq = (TextView) convertView.findViewById(com.ixvavel.sixninexiu.R.id.tv_qq);
				holder.tv_comment = (TextView) convertView.findViewById(com.ixvavel.sixninexiu.R.id.tv_comment);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ServiceAgentInfo serviceAgentInfo = serviceQQArray.get(position);

			// A phone number wins over agentType 2 but not over agentType 0. An agentType 0 entry
			// that has a phone therefore falls to the second branch and shows the phone icon and
			// number.
			if (serviceAgentInfo.agentType == 0
					&& TextUtils.isEmpty(serviceAgentInfo.getPhone())){
				holder.iv_icon.setImageResource(com.ixvavel.sixninexiu.R.drawable.qq_online);
				holder.tv_qq.setText(serviceAgentInfo.getTitle());
				holder.tv_comment.setText(serviceAgentInfo.getComment());
			}else if (!TextUtils.isEmpty(serviceAgentInfo.getPhone())){
				holder.iv_icon.setImageResource(com.ixvavel.sixninexiu.R.drawable.service_phone);
				holder.tv_qq.setText(serviceAgentInfo.getPhone());
			}
			else if (serviceAgentInfo.agentType == 2){
				holder.iv_icon.setImageResource(com.ixvavel.sixninexiu.R.drawable.service_help);
				holder.tv_qq.setText("帮助");
			}

			return convertView;
		}

		/**
		 * Caches a row's icon and two text views so that getView avoids repeated findViewById
		 * lookups.
		 */
		class Holder {
			ImageView iv_icon;
			TextView tv_qq;
			TextView tv_comment;
		}
	}

}
