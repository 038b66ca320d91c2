/*
 * Shows a list of followed users in a ListView, one row per AnchorInfo, with avatar, name, wealth
 * level icon and live title. getView reuses row views through AttentionViewHolder. When isOwner is
 * set, each row also shows a follow button whose label reflects isfollow: 1 is followed, 2 is
 * mutual, and anything else is not followed. Tapping the button calls requestFollow, which posts
 * to a follow or unfollow endpoint. On a code-200 reply it writes the new state into the same
 * AnchorInfo and calls notifyDataSetChanged so the row is redrawn.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 关注用户适配器
 */
public class AttentionUserAdapter extends BaseAdapter {

	/**
	 * Items are cast to AnchorInfo in getView, so every element must be an AnchorInfo. A null list
	 * reports zero rows.
	 */
	private List<?> list;
	private Context context;
	/**
	 * When false the follow button area is hidden, though its click listener is still attached in
	 * getView.
	 */
	private boolean isOwner;

	public AttentionUserAdapter(Context context, List<?> list, boolean isOwner) {
		super();
		this.context = context;
		this.list = list;
		this.isOwner = isOwner;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Row data is read straight from list in getView, so nothing here looks items up through
		// getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;
		// Read per bind and captured by both click listeners below, so a recycled row always acts
		// on the anchor at its current position.
		final AnchorInfo anchor = (AnchorInfo) list.get(position);
		// A new row inflates the layout once and caches its child views in the holder stored as
		// the view tag. Recycled rows read that holder back instead of searching the views again.
		if (convertView == null) {
			holder = new AttentionViewHolder();
			convertView = View.inflate(context, R.layout.ns_attention_user_item, null);
			holder.tv_data_null_title = convertView.findViewById(R.id.no_data_text);
			holder.anthor_poster = convertView.findViewById(R.id.anthor_poster);
			holder.level = convertView.findViewById(R.id.host_level);
			holder.anthor_name = convertView.findViewById(R.id.anthor_name);
			holder.anthor_describe = convertView.findViewById(R.id.tv_id);
			holder.attention_or_cancle = convertView.findViewById(R.id.subscribe_btn);
			holder.line = convertView.findViewById(R.id.line);
			holder.ll_content = convertView.findViewById(R.id.ll_content);
			holder.recommendFreindTag = convertView.findViewById(R.id.rl_attention_status);
			holder.iv_loveAnchor = convertView.findViewById(R.id.iv_loveAnchor);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}

		// Reset on every bind because a recycled row may carry visibility left from earlier use.
		holder.ll_content.setVisibility(View.VISIBLE);
		holder.line.setVisibility(View.VISIBLE);
		// A null or empty live title falls back to the default description string.
		if(!TextUtils.isEmpty(anchor.getMobilelivetitle())){
			holder.anthor_describe.setText(anchor.getMobilelivetitle());
		}else {
			holder.anthor_describe.setText(context.getResources().getString(R.string.anthor_describe_moren));
		}
		holder.anthor_name.setText(anchor.getNickname());
		// Level and uid are turned into strings by concatenation with an empty string, so a
		// numeric 0 becomes "0".
		CommonUtils.setUserLevelIcon(""+anchor.getWealthlevel(),  holder.level,""+anchor.getUid(),context);
		ImageLoader.loadAvatar(context, anchor.getHeadimage(), holder.anthor_poster);
		if (isOwner) {
			holder.recommendFreindTag.setVisibility(View.VISIBLE);
			if (anchor.getIsfollow() == 1) {// 已关注
				holder.attention_or_cancle.setText("已关注");
				holder.attention_or_cancle.setTextColor(context.getResources().getColor(R.color.color_333333));
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_added);
				// setCompoundDrawables draws nothing without bounds, so the drawable is first
				// sized to its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.attention_or_cancle.setCompoundDrawables(drawable, null, null, null);

				holder.recommendFreindTag.setBackgroundResource(R.drawable.shape_gray_corner12);
			}else if (anchor.getIsfollow()==2){
				holder.attention_or_cancle.setText("互相关注");
				holder.attention_or_cancle.setTextColor(context.getResources().getColor(R.color.color_333333));
				// Clears any icon left by a recycled row that showed another state.
				holder.attention_or_cancle.setCompoundDrawables(null, null, null, null);

				holder.recommendFreindTag.setBackgroundResource(R.drawable.shape_gray_corner12);

			} else {// 未关注
				holder.attention_or_cancle.setText("关注");
				holder.attention_or_cancle.setTextColor(context.getResources().getColor(R.color.color_ff567b));
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_add);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.attention_or_cancle.setCompoundDrawables(drawable, null, null, null);

				holder.recommendFreindTag.setBackgroundResource(R.drawable.shape_red_corner12_border1);

			}
		}else {
			holder.recommendFreindTag.setVisibility(View.GONE);
		}

		// The listener reads isfollow at tap time, not bind time, so a state stored by an earlier
		// successful request decides which call is sent.
		holder.attention_or_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// States 1 and 2 send an unfollow. Any other state sends a follow request.
				if (anchor.getIsfollow() == 1 || anchor.getIsfollow() == 2){
					requestFollow(false,anchor);
				}else {
					requestFollow(true,anchor);
				}
			}
		});

		holder.ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The profile opens in anchor mode only when getAnchor() is 1.
				PersonalInforActivity.start(context,anchor.getAnchor()==1,anchor.getUid());
			}
		});
		
		return convertView;
	}

	public class AttentionViewHolder{
		TextView tv_data_null_title; // 空数据提示
		ImageView anthor_poster; // 主播头像
		ImageView level; // 用户等级
		TextView anthor_name; // 主播昵称
		TextView anthor_describe;
		TextView attention_or_cancle;
		ImageView iv_loveAnchor; // 爱心
		View line;
		RelativeLayout recommendFreindTag;
		LinearLayout  ll_content;
	}

	/**
	 * 请求关注接口
	 */
	private void requestFollow(final boolean isfollow, final AnchorInfo anchor) {
		// Both calls send only followuid; the boolean chooses the endpoint.
		HttpClient stClient = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", anchor.getUid());
		String url = "https://api.liveapp.example/dynamic/videoshort/followUser";
		if (!isfollow){
			url="https://api.liveapp.example/dynamic/videoshort/cancleFollowUser";
		}
		stClient.request(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				BaseResultInfo result = null;
				try {
					// A malformed body leaves result null and shows a toast; onSuccess then
					// returns early on the null response.
					result = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.show(NineShowApplication.appContext, "数据解析异常，请重试");
				}
				return result;
			}


			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  BaseResultInfo response) {
				// A null response or any code other than 200 leaves the local follow state
				// untouched.
				if (response == null || response.getCode() != 200) {
					return;
				}
				// A follow stores 1 and an unfollow stores 0. For example, unfollowing a mutual
				// (2) user drops it to 0, and following again shows 1, not 2.
				if (isfollow) {
					anchor.setIsfollow(1);
				}else {
					anchor.setIsfollow(0);
				}
				// Redraws all rows so this anchor's button label and colors change.
				notifyDataSetChanged();
				if (!TextUtils.isEmpty(response.getMessage())) {
					ToastUtils.show(NineShowApplication.appContext, response.getMessage());
				}
			}

			// Network failures leave the state and the UI as they were.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, BaseResultInfo errorResponse) {

			}

		});
	}
}
