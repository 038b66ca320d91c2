/*
 * Lists search results as users that can be added to a blacklist, one row per AnchorInfo from a
 * SearchResultInfo. Each row shows avatar, host level icon and nickname, plus a button whose label
 * and color reflect the item's isBlack flag. Tapping the button posts the user's uid to a
 * blacklist endpoint behind a loading dialog; on success both the item and the button switch to
 * the joined state. Adding oneself is refused by comparing rids with the current user.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SearchResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.HttpLoadingUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 用户列表数据适配器（用于添加黑名单）
 */
public class BlacklistSearchAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<AnchorInfo> anchors;
	
	public BlacklistSearchAdapter(Context context,SearchResultInfo info){
		this.context=context;
		// The list is taken from the search result once; count and rows read this same list
		// afterwards.
		anchors=info.getData().getList();
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public Object getItem(int postion) {
		return anchors.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each call
		// rebinds all views and listeners from scratch.
		View view=View.inflate(context, R.layout.add_balck_list_item, null);
		ImageView userImage=(ImageView) view.findViewById(R.id.iv_user_image);
		// The name view id comes from a different R class than the other ids in this row.
		TextView userName=(TextView) view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_user_name);
		ImageView userCancel=(ImageView) view.findViewById(R.id.iv_cancel_item_ico);
		ImageView anchorGrade=(ImageView) view.findViewById(R.id.iv_anchor_grade);
		final TextView addBlack=(TextView) view.findViewById(R.id.tv_add_black);
		ImageLoader.loadAvatar(context, anchors.get(postion).getPhonehallposter(), userImage);
		CommonUtils.setHostLevelIcon(String.valueOf(anchors.get(postion).getCreditLevel()), anchorGrade);

		userName.setText(anchors.get(postion).getNickname());
		userCancel.setVisibility(View.INVISIBLE);
		// A final copy of the position lets the click listener read it later.
		final int position=postion;
		
		addBlack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's current label doubles as its state: once it shows the joined text,
				// further taps do nothing.
				if (addBlack.getText().toString().equals("已加入")) {
					return;
				}
				// Comparing rids keeps the signed-in user from blacklisting themselves.
				if (NineShowApplication.currentUser.getRid().equals(anchors.get(position).getRid())) {
					ToastUtils.show(context,"不能将自己加入黑名单");
				} else {
					addToBlacklist(position,addBlack);
				}

			}
		});
		
		// The initial label and color come from the item's isBlack flag, which onSuccess also
		// sets, so rebuilt rows keep the joined state.
		if (anchors.get(postion).getIsBlack() == 1) {
			addBlack.setText("已加入");
			addBlack.setBackgroundColor(Color.parseColor("#cccccc"));
		} else {
			addBlack.setText("加入黑名单");
			addBlack.setBackgroundColor(Color.parseColor("#ff638a"));
		}
		return view;
	}

	/**
	 * Sends the target's uid as "dstuid"; every callback path dismisses the loading dialog before
	 * updating the UI or showing a toast.
	 */
	private void addToBlacklist(final int postion,final TextView addBlack) {
		
		HashMap<String , String> paramsMap = new HashMap<String, String>();
		paramsMap.put("dstuid",anchors.get(postion).getUid());
		
		HttpLoadingUtils.request("https://api.liveshow.example/live/roompk/addPkBlack", new HttpLoadingUtils.HttpCallback() {
			
			@Override
			public void onError(int code, String message) {
				// Server-side errors show the server's message; network failures show a fixed text
				// instead.
				HttpLoadingUtils.dismissLoading();
				ToastUtils.show(context,message);
			}
			
			@Override
			public <T> void onSuccess(T result, String message) {
				HttpLoadingUtils.dismissLoading();
				// The item's isBlack is updated too, so the row keeps this state when it is rebuilt.
				anchors.get(postion).setIsBlack(1);
				addBlack.setText("已加入");
				addBlack.setBackgroundColor(Color.parseColor("#cccccc"));
			}
			
			@Override
			public void onFailure() {
				HttpLoadingUtils.dismissLoading();
				ToastUtils.show(context,"加入黑名单失败：网络出现波动！");
			}
		}, paramsMap,null);
		// The loading dialog names the user being added and is shown right after the request is
		// issued.
		HttpLoadingUtils.showLoading(context,"正在将"+anchors.get(postion).getNickname()+"加入黑名单" , false);
	}
}
