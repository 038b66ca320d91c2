package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

/**
 * 最近用户列表
 */
public class LatelyUserAdapter extends BaseAdapter {

	private Context context;
	private List<UserBase> users;
	private Drawable mysteryLevelIcon;

	public LatelyUserAdapter(Context context, List<UserBase> users) {
		super();
		this.context = context;
		this.users = users;
		mysteryLevelIcon = context.getResources().getDrawable(R.drawable.mystery_level_icon);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Log.d("getItemViewType", "getItemViewType: " + users.get(position).getHeadframe());
		// Type 0 is a plain avatar. It is used for an empty head frame, the strings "false" or
		// "null", or a stealth card. The check on stealth comes before equals, and the isEmpty
		// check guards against a null frame.
		return TextUtils.isEmpty(users.get(position).getHeadframe()) || users.get(position).getStealthCard() == 1 || users.get(position).getHeadframe().equals("false") || users.get(position).getHeadframe().equals("null") ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LatelyViewHolder holder = null;
		final int type = getItemViewType(position);
		UserBase user = users.get(position);
		if (null == convertView) {
			holder = new LatelyViewHolder();
			convertView = View.inflate(this.context, R.layout.mblive_latelyuser_list_item, null);
			ImageView mImageView = convertView.findViewById(R.id.iv_header);
			// The holder layout depends on the type. This is correct only because getViewTypeCount
			// lets ListView recycle views within the same type.
			if (type == 0) {
				holder.avatarView = mImageView;
			} else {
				holder.headBox = new HeadBoxView(context);
				holder.headBox.setHeadImage(mImageView);
			}
			holder.nameView = convertView.findViewById(R.id.user_nickname);
			holder.lastMsgView = convertView.findViewById(R.id.lately_msgContent);
			holder.msgTimeView = convertView.findViewById(R.id.msg_time);
			holder.unreadView = convertView.findViewById(R.id.tv_unreader);
			convertView.setTag(holder);
		} else {
			holder = (LatelyViewHolder) convertView.getTag();
		}

		holder.nameView.setText(user.getNickname());

		holder.unreadView.setText(user.getUnRead() + "");

		holder.unreadView.setVisibility(user.getUnRead() > 0 ? View.VISIBLE : View.INVISIBLE);

		final ImageView mImage = type == 0 ? holder.avatarView : holder.headBox.getIv_head();

		if (type != 0) {
			//加载头像框
			holder.headBox.loadBoxImage(user.getHeadframe());
		}

		if (user.getStealthCard() == 1) {
			// 神秘人
			NineShowApplication.loadImage(context, mImage, "");
			mImage.setImageResource(R.drawable.mystery_head_icon);
			// The mystery level icon is never cleared on the non-stealth branch, so a recycled
			// view can keep it.
			holder.nameView.setCompoundDrawables(mysteryLevelIcon, null, null, null);
		} else {
			ImageLoader.loadAvatar(context, user.getHeadimage120(), mImage);
		}

		return convertView;
	}

	class LatelyViewHolder {
		HeadBoxView headBox;
		ImageView avatarView;
		TextView nameView;
		TextView lastMsgView;
		TextView msgTimeView;
		TextView unreadView;

	}

}
