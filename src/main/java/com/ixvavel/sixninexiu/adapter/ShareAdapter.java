/*
 * Turns a list of share-type keys into rows that each have an icon and a label. The keys for
 * WeChat friends, WeChat Moments, Weibo, QQ friends and QQ Zone each get their own icon and label.
 * Any other key still counts as a row but is hidden.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	private List<String> shareTypes;

	public ShareAdapter(Context context, List<String> shareTypes) {
		this.shareTypes = shareTypes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shareTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return shareTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View itemView = View.inflate(context, R.layout.ns_share_item, null);

		LinearLayout ll_item = (LinearLayout) itemView
				.findViewById(R.id.ll_item);
		ImageView icon = (ImageView) itemView.findViewById(R.id.shareStyle_icon);
		TextView text = (TextView) itemView.findViewById(R.id.shareStyle_text);
		String shareType = shareTypes.get(position);
		// The row is made visible first, so only an unknown key ends up hiding it.
		ll_item.setVisibility(View.VISIBLE);
		if ("wx_frend".equals(shareType)) {
			icon.setImageResource(R.drawable.icon_login_wx);
			text.setText("微信");
		} else if ("wx_circle".equals(shareType)) {
			icon.setImageResource(R.drawable.sign_share_wx);
			text.setText("朋友圈");
		} else if ("wb".equals(shareType)) {
			icon.setImageResource(R.drawable.sign_share_sina);
			text.setText("微博");
		} else if ("qq_frend".equals(shareType)) {
			icon.setImageResource(R.drawable.sign_share_qq);
			text.setText("QQ");
		} else if ("qq_zone".equals(shareType)) {
			icon.setImageResource(R.drawable.sign_share_qqarea);
			text.setText("QQ空间");
		} else {
			ll_item.setVisibility(View.GONE);
		}

		return itemView;
	}

}
