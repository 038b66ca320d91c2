/*
 * Shows one share target for each string in the list. Each known key maps to an icon and a label,
 * and a row with any other key is hidden.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

public class ShareAdapter2 extends BaseAdapter{

	private List<String> shareTypes;
	private Context context;
	public ShareAdapter2(Context context,List<String> shareTypes) {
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
		return position;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over, and the matching lint warning is suppressed above.
		View view = View.inflate(context, R.layout.item_video_share, null);
		LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);
		ImageView iconImageView = (ImageView)view.findViewById(R.id.iv_icon);
		TextView  textView = (TextView)view.findViewById(R.id.tv_text);
		String shareStr = shareTypes.get(position);
		// The row is made visible first and hidden only for an unknown key. For example, "sms"
		// gives a hidden row that still counts in getCount.
		itemLayout.setVisibility(View.VISIBLE);
		// Each key is compared by calling equals on the literal, so a null entry falls to the
		// hidden branch instead of throwing.
		if("wx_frend".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_friend);
			textView.setText("微信");
		}else if("wx_circle".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_circle);
			textView.setText("朋友圈");
		}else if("wb".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_weibo);
			textView.setText("微博");
		}else if("qq_frend".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_qq);
			textView.setText("QQ");
		}else if("ns_friend".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_nineshow);
			textView.setText("九秀好友");
		}else if("qq_zone".equals(shareStr)){
			iconImageView.setImageResource(R.drawable.video_share_zone);
			textView.setText("QQ空间");
		}else{
			itemLayout.setVisibility(View.GONE);
		}
		return view;
	}
}
