/*
 * Fills a ranked user list row by row. The top three are marked with crowns and colored avatar
 * borders, unless the list continues after a top three shown elsewhere. Rows come in two view
 * types, a plain avatar or an avatar inside a head frame box. The type chosen in getItemViewType
 * also decides how getView builds and reads each ViewHolder. Level icon, family badge, avatar and
 * coin total are set for every row, with a fixed look for the mystery user.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.HeadBoxViewCircle;

import java.util.List;

public class UserRankAdapter extends BaseAdapter {

	private Context context;
	private List<UserBase> users;
	/**
	 * The users follow the top three shown elsewhere: no crowns, and places count from 4.
	 */
	private boolean afterTopThree;

	public UserRankAdapter(Context context, List<UserBase> users){
		this.context = context;
		this.users = users;
	}

	public UserRankAdapter(Context context, List<UserBase> users, boolean afterTopThree){
		this(context, users);
		this.afterTopThree = afterTopThree;
	}

	/**
	 * Holds the cached child views of one row. A type 0 row fills avatarView and a type 1 row
	 * fills headBox, never both.
	 */
	class ViewHolder{
		ImageView levelView, crownView;
		TextView rankView, nicknameView, badgeView, coinView;
		CircleImageFrameView avatarView;
		HeadBoxViewCircle headBox;
		LinearLayout badgeLayout;
	}

	@Override
	public int getCount() {
		// A null user list counts as empty.
		return users != null ? users.size() : 0;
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
		// Two types make the adapter view recycle frame rows only into frame rows, so a reused
		// holder always has the avatar field its type expects.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 covers positions 0 to 2 of a normal list and any user whose headframe is empty or
		// the text false or null. With afterTopThree and a real headframe, even position 0 is type
		// 1.
		if ((!afterTopThree && position <= 2) || TextUtils.isEmpty(users.get(position).getHeadframe())
				|| users.get(position).getHeadframe().equals("false")
				|| users.get(position).getHeadframe().equals("null")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		UserBase user = users.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Both types inflate the same layout; they differ only in how the avatar is wrapped.
			convertView = View.inflate(context, R.layout.mb_fans_rank_item, null);
			holder.rankView = (TextView) convertView.findViewById(R.id.mb_rank_count);
			if (type == 0) {
				holder.avatarView = (CircleImageFrameView) convertView.findViewById(R.id.mb_rank_avatar);
			} else {
				CircleImageFrameView frameView = (CircleImageFrameView) convertView.findViewById(R.id.mb_rank_avatar);
				// Frame rows wrap the layout's avatar in a head box, and later read the avatar
				// back through the box rather than from the layout.
				holder.headBox = new HeadBoxViewCircle(context);
				holder.headBox.setHeadImage(frameView);
			}
			holder.nicknameView = (TextView) convertView.findViewById(R.id.mb_rank_nickname);
			holder.levelView = (ImageView) convertView.findViewById(R.id.mb_rank_level);
			holder.badgeView = (TextView) convertView.findViewById(R.id.mb_rank_badge);
			holder.badgeLayout = (LinearLayout) convertView.findViewById(R.id.ll_audience_badge);
			holder.coinView = (TextView) convertView.findViewById(R.id.mb_rank_coin);
			holder.crownView = (ImageView) convertView.findViewById(R.id.iv_crown);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Because recycling is per type, a type 1 holder always has headBox set, and a type 0
		// holder has avatarView.
		CircleImageFrameView avatarView = type == 0 ? holder.avatarView : holder.headBox.getIv_head();
		if (type == 1) {
			holder.headBox.loadBoxImage(user.getHeadframe());
		}

		// A continuation list numbers from 4: position 0 shows 4 and position 5 shows 9, with no
		// crown and a white border.
		if (afterTopThree) {
			holder.crownView.setVisibility(View.GONE);
			holder.rankView.setText(""+(position + 4));
			avatarView.setBorderColor(context.getResources().getColor(R.color.white));
			holder.rankView.setBackgroundResource(R.drawable.transparent);
			holder.rankView.setTextColor(context.getResources().getColor(R.color.mb_live_float_tab_default));
		} else if (position == 0) {
			holder.crownView.setVisibility(View.VISIBLE);
			holder.crownView.setBackgroundResource(R.drawable.ic_live_auditorium_1);
			holder.rankView.setText("");
			avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_first));
		} else if (position == 1) {
			holder.crownView.setVisibility(View.VISIBLE);
			holder.crownView.setBackgroundResource(R.drawable.ic_live_auditorium_2);
			holder.rankView.setText("");
			avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_second));
		} else if (position == 2) {
			holder.crownView.setVisibility(View.VISIBLE);
			holder.crownView.setBackgroundResource(R.drawable.ic_live_auditorium_3);
			holder.rankView.setText("");
			avatarView.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_third));
		} else {
			holder.crownView.setVisibility(View.GONE);
			holder.rankView.setText(""+(position + 1));
			avatarView.setBorderColor(context.getResources().getColor(R.color.white));
			holder.rankView.setBackgroundResource(R.drawable.transparent);
			holder.rankView.setTextColor(context.getResources().getColor(R.color.mb_live_float_tab_default));
		}
		// Level and badge are set first so the mystery-user branch below can override them.
		CommonUtils.setUserLevelIcon(user.getUid() + "", user.getWealth() + "", holder.levelView);
		CommonUtils.setFamilyBadge(holder.badgeLayout, holder.badgeView, user.getFamilyBadge(), user.getMemberType());
		// The mystery user gets fixed level and avatar images and a hidden badge instead of its
		// own data.
		if (TextUtils.equals(user.getNickname(), "神秘人")){
			holder.badgeView.setVisibility(View.GONE);
			holder.levelView.setImageResource(R.drawable.mystery_level_icon);
			avatarView.setImageResource(R.drawable.sendgift_mystery_head_icon);
		} else {
			// Only users other than the mystery user have their avatar loaded from the 120-size
			// head image address.
			ImageLoader.loadAvatar(context, user.getHeadimage120(), avatarView);
		}
		// A null or empty nickname shows as blank text.
		holder.nicknameView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
		// The total is shown as its plain string form, with no formatting.
		holder.coinView.setText(user.getTotalprice() + "");
		return convertView;
	}

}
