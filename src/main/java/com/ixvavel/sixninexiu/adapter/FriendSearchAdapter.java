/*
 * Lists user search results for adding friends. Each row shows a nickname and an avatar; for users
 * who are not yet friends it also shows an add button, which reports the user's uid to the
 * OnAddFriendListener given at construction. setUsers replaces the list and refreshes.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.IMUserInfoBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {
	private Context context;
	private List<IMUserInfoBean> users;
	private OnAddFriendListener listener;

	public FriendSearchAdapter(Context context,
							   List<IMUserInfoBean> users,OnAddFriendListener listener) {
		this.context = context;
		this.users = users;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is requested for it.
		if (users != null && users.size() > 0) {
			return users.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	static final class FriendViewHolder {
		TextView addFriendButton;
		TextView nameText;
		ImageView avatarImage;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is read through getData(), so each item must carry non-null data.
		final IMUserInfoBean userinfo = users.get(position);

		FriendViewHolder holder = null;
		if (null == convertView) {
			holder = new FriendViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.im_friend_search_item, parent, false);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.friendname);
			holder.addFriendButton = (TextView) convertView
					.findViewById(R.id.tv_add_friends);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.frienduri);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		holder.nameText.setText(userinfo.getData().getNickname());
		if (userinfo.getData().getIs_friend() == 1) {
			holder.addFriendButton.setVisibility(View.GONE);
		} else {
			// recycled rows may still have the button hidden
			holder.addFriendButton.setVisibility(View.VISIBLE);
		}
		// Rebuilt on every bind so it captures this row's user. The listener is called without a
		// null check, so one must be supplied to the constructor.
		holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isShortInterval()) {
					return;
				}
				listener.onAddFriend(userinfo.getData().getUid());
			}
		});
		ImageLoader.loadAvatar(context,userinfo.getData().getPortrait(),holder.avatarImage);

		return convertView;
	}

	/**
	 * Keeps the given list reference and redraws; null is accepted and shows no rows.
	 */
	public void setUsers(List<IMUserInfoBean> users) {
		this.users = users;
		this.notifyDataSetChanged();
	}
	public interface OnAddFriendListener{
		void onAddFriend(String friendId);
	}

}
