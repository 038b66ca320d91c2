/*
 * Shows viewer avatars ordered from highest to lowest wealth level; the first three positions get
 * a crown image and coloured border, and the rest get neither. addUser and insertUser first drop a
 * newcomer whose wealth ranks below a cutoff entry and ignore a uid that is already present. They
 * then add the user, re-sort with WealthComparator and notify. removeUser deletes by uid. The list
 * passed in is held and changed directly.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 竖屏直播间观众列表adapter
 */
public class AudienceListAdapter extends BaseAdapter {

	public class AudienceViewHolder {
		CircleImageFrameView avatarView;
		ImageView crownView;

	}

	private List<UserBase> users;

	private WealthComparator comparator;
	private Context context;

	public AudienceListAdapter(Context context, List<UserBase> list) {
		this.context = context;
		this.users = list;
		comparator = new WealthComparator();
	}

	/** 因为头像显示有限，故只显示赋有排序 */
	public void addUser(UserBase user) {
		if (null != users) {
			// With eight or more users, a newcomer poorer than the user at index 6 is dropped,
			// while an equal level is still added; nothing is removed here, so each accepted user
			// makes the list longer.
			if (users.size() > 7) {
				if (users.get(6).getWealthlevel() > user.getWealthlevel()) {
					return;
				}
			}
			for (UserBase u : users) {
				if (user.getUid()==u.getUid()) {
					return;
				}
			}
			users.add(user);
			Collections.sort(users, comparator);
			notifyDataSetChanged();
		}
	}
	
	/** 因为头像显示有限，故只显示赋有排序 */
	public void insertUser(UserBase user) {
		if (null != users) {
			// Example: with wealth levels 9, 8, 7, 3, 1 and a newcomer at 7, index 2 is not
			// greater, so the newcomer passes; index 2 is then removed, giving 9, 8, 3, 1, and
			// after adding and sorting the list is 9, 8, 7, 3, 1 again.
			if (users.size() > 3) {
				if (users.get(2).getWealthlevel() > user.getWealthlevel()) {
					return;
				}
			}
			for (UserBase u : users) {
				if (user.getUid()==u.getUid()) {
					return;
				}
			}
			// Drops whatever sits at index 2 before adding, when the list holds at least three
			// users.
			if (users.size() > 2) {
				users.remove(2);
			}
			users.add(user);
			Collections.sort(users, comparator);
			notifyDataSetChanged();
		}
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudienceViewHolder holder;
		final UserBase u = users.get(position);
		if (convertView != null) {
			holder = (AudienceViewHolder) convertView.getTag();
		} else {
			holder = new AudienceViewHolder();
			convertView = View.inflate(context, R.layout.mb_item_liveroom_viewer_list,
					null);
			holder.avatarView = (CircleImageFrameView) convertView
					.findViewById(R.id.iv_viewer_avatar);
			holder.crownView = (ImageView) convertView
					.findViewById(R.id.iv_crown);
			convertView.setTag(holder);
		}
			// Crown and border are set on every bind, so a recycled row takes
			// the styling of its current position.
			holder.crownView.setVisibility(View.VISIBLE);
			if (position==0) {
				holder.crownView.setImageResource(R.drawable.ic_live_auditorium_1);
				holder.avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_crown_1));
			}else if (position==1) {
				holder.crownView.setImageResource(R.drawable.ic_live_auditorium_2);
				holder.avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_crown_2));
			}else if (position==2) {
				holder.crownView.setImageResource(R.drawable.ic_live_auditorium_3);
				holder.avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_crown_3));
			}else {
				holder.crownView.setVisibility(View.GONE);
				holder.avatarView.setBorderColor(context.getResources().getColor(R.color.transparent));
			}
		// The avatar is reloaded on every bind, so a recycled row shows its current user.
		ImageLoader.loadAvatar(context,u.getHeadimage120(),holder.avatarView);
		return convertView;
	}
	
	/**
	 * Scans the whole list, so if a uid appears more than once, only the last match is removed;
	 * notifyDataSetChanged runs only when something was removed.
	 */
	public void removeUser(long uid) {
		if (users!=null) {
			UserBase remove = null;
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUid() == uid) {
					remove = users.get(i);
				}
			}
			if (remove == null) {
				return;
			}else {
				users.remove(remove);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sorts by descending wealth level and returns 0 on ties; Collections.sort is stable, so users
	 * with equal levels keep their earlier order.
	 */
	public class WealthComparator implements Comparator<UserBase> {

		@Override
		public int compare(UserBase first, UserBase second) {
			if (first.getWealthlevel()>second.getWealthlevel()) {
				return -1;
			}else if (first.getWealthlevel()<second.getWealthlevel()) {
				return 1;
			}
			return 0;
		}
		
	}

}
