/*
 * Feeds a ListView with guard rows, each showing an avatar with a border colour chosen by gid, an
 * optional level icon, the nickname, a wealth-level icon and an optional badge text. getView
 * inflates a row only when no recycled one is given, stores a GuardViewHolder with the row's child
 * views as its tag, and then rebinds those cached views from the GuardEntity at the requested
 * position. The list is kept as passed in, and getCount reports zero when it is null.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

/**
 * 守护适配器
 */
public class GuardListAdapter extends BaseAdapter {
	private List<GuardEntity> guards;
	private Context context;
	private LayoutInflater inflater;

	public GuardListAdapter(Context context, List<GuardEntity> guards,
			LayoutInflater inflater) {
		this.context = context;
		this.guards = guards;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return guards == null ? 0 : guards.size();
	}

	@Override
	public Object getItem(int i) {
		return guards.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so an id follows the position rather than a
		// particular guard.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		GuardViewHolder viewHolder = null;
		// A recycled row already carries its holder in the tag set below, so its child views are
		// not looked up again.
		if (convertView != null) {
			viewHolder =  (GuardViewHolder) convertView.getTag();
		} else {
			viewHolder = new GuardViewHolder();
			// The layout is inflated with a null parent, so no parent is given to the inflater for
			// the root's layout params.
			convertView = inflater.inflate(R.layout.mbop_lv_guard_listitem, null);
			viewHolder.headView = (CircleImageFrameView)convertView.findViewById(R.id.iv_guard_item);
			viewHolder.levelIcon = (ImageView)convertView.findViewById(R.id.iv_guard_level);
			viewHolder.nicknameView = (TextView)convertView.findViewById(R.id.tv_guard_item);
			viewHolder.wealthIcon = (ImageView)convertView.findViewById(R.id.mbop_lv_guard_listitem_wealthlevel);
			viewHolder.badgeView = (TextView)convertView.findViewById(R.id.mbop_lv_guard_listitem_fbadge);
			convertView.setTag(viewHolder);
		}

		// This check keeps guards.get inside the list; for a position past the end, the recycled
		// row is returned with whatever it showed before.
		if (i < guards.size()) {

			GuardEntity entity = guards.get(i);
			NineShowApplication.loadImage(context, viewHolder.headView, entity.getHeadimage());
			// 根据守护类型和等级取等级图标，无图标时隐藏
			int levelRes = CommonUtils.getGuardLevelIcon(entity.getGid(), entity.getLevel());

			// setImageResource is called only for a non-zero id, and GONE also removes the icon's
			// space from the row.
			if (levelRes != 0) {
				viewHolder.levelIcon.setImageResource(levelRes);
				viewHolder.levelIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.levelIcon.setVisibility(View.GONE);
			}
			// Every branch sets a border colour, so a recycled avatar never keeps the previous
			// row's border. For example, gid 90002 gets normal_guard_border and any gid not listed
			// gets white.
			if (entity.getGid()==90003||entity.getGid()==90004){
				viewHolder.headView.setBorderColor(context.getResources().getColor(R.color.diamond_guard_border));
			}else if (entity.getGid()==90001||entity.getGid()==90002){
				viewHolder.headView.setBorderColor(context.getResources().getColor(R.color.normal_guard_border));
			}else{
				viewHolder.headView.setBorderColor(context.getResources().getColor(R.color.white));
			}
			viewHolder.nicknameView.setText(entity.getNickname());

			// The wealth level and uid are turned into strings by concatenating them with an empty
			// string before setUserLevelIcon gets them.
			String wealth = "" + entity.getWealthlevel();
			CommonUtils.setUserLevelIcon(wealth, viewHolder.wealthIcon, "" + entity.getUid(), context);

			// The badge is shown only for non-null, non-empty text; otherwise it is hidden so a
			// recycled row drops the old badge.
			if (!TextUtils.isEmpty(entity.getFbadge())) {
				viewHolder.badgeView.setVisibility(View.VISIBLE);

				viewHolder.badgeView.setText(entity.getFbadge());
			} else {
				viewHolder.badgeView.setVisibility(View.GONE);
			}
		}
		return convertView;

	}
	/**
	 * Holds the five child views looked up once for each inflated row.
	 */
	class GuardViewHolder {
		private CircleImageFrameView headView;
		private ImageView levelIcon;
		private TextView nicknameView;
		private ImageView wealthIcon;
		private TextView badgeView;
	}
}
