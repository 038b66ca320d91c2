/*
 * Lists followed anchors with avatar, host level icon, notice and a remind checkbox, and switches
 * live reminders on the server. A checkbox tap calls toggleRemind with the opposite of the
 * anchor's current remindStatus. The request shows a loading dialog when it starts. On a 200 reply
 * it flips the checkbox image and writes the new status back into the AnchorInfo, so the next bind
 * and the next tap see it. Replies are parsed with Gson in parseResponse, other codes show the
 * code and message in a toast, and failures show an error toast.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class FocusAnchorAdapter extends BaseAdapter {

	private Context context;
	private List<AnchorInfo> anchors;

	public FocusAnchorAdapter(Context context, List<AnchorInfo> anchors) {
		this.context = context;
		this.anchors = anchors;
	}
	
	@Override
	public int getCount() {
		return anchors != null?anchors.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		FocusAnchorViewHolder holder = null;
		if(convertView == null){
			holder = new FocusAnchorViewHolder();
			convertView = View.inflate(context, R.layout.ns_anchormsg_setting_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.anchor_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.anchor_icon);
			holder.level = (ImageView)convertView.findViewById(R.id.anthor_level);
			holder.notice = (TextView)convertView.findViewById(R.id.anthor_notice);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
			convertView.setTag(holder);
		}
		else{
			holder = (FocusAnchorViewHolder)convertView.getTag();
		}
		
		final AnchorInfo anchor = anchors.get(position);
		// Row fields are set only for a non-null entry.
		if(anchor != null){
			holder.name.setText(anchor.getNickname());
			ImageLoader.loadAvatar(context, anchor.getHeadimage(),
					holder.icon);
			CommonUtils.setHostLevelIcon(anchor.getCreditLevel() + "", holder.level);
			if(!TextUtils.isEmpty(anchor.getPublicnotice())){
				holder.notice.setText(anchor.getPublicnotice());
			}else{
				holder.notice.setText("这家伙很懒，什么都没有留下");
			}

			// Status 1 means reminders are on and shows the pressed checkbox; any other value
			// shows it unchecked.
			holder.checkbox.setImageResource(anchor.getRemindStatus() == 1 ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
		}		

		// A final copy lets the anonymous listener capture the holder for this bind.
		final FocusAnchorViewHolder checkHolder = holder;
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("FocusAnchor", "onClick = ");
				// A status of 1 sends false and calls closeRemind; any other status sends true and
				// calls openRemind.
				toggleRemind(checkHolder.checkbox, anchor.getRemindStatus() != 1, anchor);
			}
		});

		return convertView;
	}

	/**
	 * Shared by all requests; each showLoading replaces the reference, so dismissLoading only
	 * closes the newest dialog.
	 */
	Dialog loadingDialog;
	
	void showLoading() {
		loadingDialog = CommonUtils.createLoadingDialog2(context, "", false);
		loadingDialog.show();
	}
	
	void dismissLoading() {
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	public void toggleRemind(final ImageView icon, final boolean remind, final AnchorInfo anchor) {
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", anchor.getUid());
		String url = null;
		if(remind) {
			// Only opening a reminder also sends the anchor's addtime; closing sends just
			// followuid.
			params.put("addtime", anchor.getAddtime());
			url = "https://api.liveshow.example/user/openRemind";
		} else  {
			url = "https://api.liveshow.example/user/closeRemind";
		}
		
		client.request(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse,
					BaseResultInfo response) {
				dismissLoading();
				ToastUtils.show(context, "数据解析异常，请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
					BaseResultInfo response) {
				dismissLoading();
				// The checkbox and status change only on a 200 reply, so a failed request leaves
				// the row as it was.
				if(response != null && response.getCode() == 200) {
					icon.setImageResource(remind ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
					anchor.setRemindStatus(remind ? 1 : 0);
				} else if(response != null)
					ToastUtils.show(context, "错误码：" + response.getCode() + response.getMessage());
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
				Gson gson = new GsonBuilder().create();
				BaseResultInfo info = null;
				try {
					info = gson.fromJson(rawJsonData, BaseResultInfo.class);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.show(context, "数据解析异常，请重试");
				}

				return info;
			}
		});
	}
	
	class FocusAnchorViewHolder{
		TextView name;
		ImageView icon;
		ImageView level;
		TextView notice;
		ImageView checkbox; 
	}

}
