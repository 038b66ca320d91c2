/*
 * Fills a family ranking list in which the first three rows use a full card and later rows use a
 * compact centred layout. getView reuses row views through a holder kept in the view's tag. For
 * the top three it picks a rank background, clears the rank text and fills the card through
 * fillHolder; later rows hide the card views and show a gray numbered circle instead. The centred
 * name and counts are set on every row whatever its rank, and loadPoster is called last with the
 * family background.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Family;

import java.util.ArrayList;

public class TopFamilyAdapter extends BaseAdapter {
	private Context context;

	/**
	 * May be null, in which case getCount reports no rows, but getItem and getView read it without
	 * a check.
	 */
	private ArrayList<Family> families;

	public TopFamilyAdapter(Activity context, ArrayList<Family> families) {
		this.context = context;
		this.families = families;
	}

	@Override
	public int getCount() {
		if (families != null) {
			return families.size();
		} else {
			return 0;
		}
	}

	@Override
	public Family getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopFamilyViewHolder topFamilyViewHolder = null;
		Family family = families.get(position);
		// All card and compact views are looked up once per new row; recycled rows reuse the
		// holder.
		if (convertView == null) {
			topFamilyViewHolder = new TopFamilyViewHolder();
			convertView = View.inflate(context, R.layout.top3_family_item, null);
			topFamilyViewHolder.badge = (TextView) convertView.findViewById(R.id.iv_fbadge);
			topFamilyViewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			topFamilyViewHolder.memberCount = (TextView) convertView.findViewById(R.id.tv_rank_count);
			topFamilyViewHolder.anchorCount = (TextView) convertView.findViewById(R.id.tv_rank_now);
			topFamilyViewHolder.leaderName = (TextView) convertView.findViewById(R.id.zuzhangname);
			topFamilyViewHolder.poster = (ImageView) convertView.findViewById(R.id.iv_poster);

			topFamilyViewHolder.rankNum = (TextView) convertView.findViewById(R.id.tv_rank_num);

			topFamilyViewHolder.countLayout = (LinearLayout) convertView.findViewById(R.id.linear_count);
			topFamilyViewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame_shape);

			topFamilyViewHolder.centerNickname = (TextView) convertView.findViewById(R.id.tv_nickname_center);
			topFamilyViewHolder.centerCountLayout = (LinearLayout) convertView.findViewById(R.id.linear_count_center);
			topFamilyViewHolder.centerCount = (TextView) convertView.findViewById(R.id.tv_rank_count_center);
			topFamilyViewHolder.centerNow = (TextView) convertView.findViewById(R.id.tv_rank_now_center);

			convertView.setTag(topFamilyViewHolder);
		} else {
			topFamilyViewHolder = (TopFamilyViewHolder) convertView.getTag();
		}
		// Rows 0, 1 and 2 use the card layout, with a ranked background on the rank view.
		if (position < 3) {
			topFamilyViewHolder.centerCountLayout.setVisibility(View.GONE);
			topFamilyViewHolder.centerNickname.setVisibility(View.GONE);
			switch (position) {
				case 0:
					topFamilyViewHolder.rankNum.setBackgroundResource(R.drawable.family_one);
					break;
				case 1:
					topFamilyViewHolder.rankNum.setBackgroundResource(R.drawable.family_two);
					break;
				case 2:
					topFamilyViewHolder.rankNum.setBackgroundResource(R.drawable.family_three);
					break;

				default:
					break;
			}
			// For these rows the background image alone shows the rank; clearing the text removes
			// any number left on a recycled row.
			topFamilyViewHolder.rankNum.setText("");
			fillHolder(topFamilyViewHolder, family, position);
			topFamilyViewHolder.nickname.setVisibility(View.VISIBLE);
			topFamilyViewHolder.leaderName.setVisibility(View.VISIBLE);
			topFamilyViewHolder.badge.setVisibility(View.VISIBLE);
			topFamilyViewHolder.countLayout.setVisibility(View.VISIBLE);
			topFamilyViewHolder.centerNickname.setVisibility(View.GONE);
			topFamilyViewHolder.centerCountLayout.setVisibility(View.GONE);
		} else {
			// Rows from 3 on hide every card view and show the centred name and counts, so a
			// recycled top-three row switches layouts completely.
			topFamilyViewHolder.nickname.setVisibility(View.GONE);
			topFamilyViewHolder.leaderName.setVisibility(View.GONE);
			topFamilyViewHolder.badge.setVisibility(View.GONE);
			topFamilyViewHolder.countLayout.setVisibility(View.GONE);

			topFamilyViewHolder.centerNickname.setVisibility(View.VISIBLE);
			topFamilyViewHolder.centerCountLayout.setVisibility(View.VISIBLE);

			topFamilyViewHolder.rankNum.setBackgroundResource(R.drawable.gray_circle);
			// The displayed rank is position + 1, so row 3 reads "4".
			topFamilyViewHolder.rankNum.setText(position + 1 + "");
		}
		// Set on every row, including the top three, where these views are hidden.
		topFamilyViewHolder.centerNickname.setText(family.getFname());
		topFamilyViewHolder.centerCount.setText(family.getMembernum() + "");
		topFamilyViewHolder.centerNow.setText(family.getAnchornum() + "");
		loadPoster(topFamilyViewHolder.poster, family.getFbackground());
		return convertView;
	}

	/**
	 * Holds the views of both layouts for one row: the card fields used by the top three and the
	 * centre fields used by the rest.
	 */
	private class TopFamilyViewHolder {
		public TextView badge;
		public TextView nickname;
		public TextView memberCount;
		public TextView anchorCount;
		public TextView leaderName;
		public ImageView poster;
		public TextView rankNum;

		public LinearLayout countLayout;

		public FrameLayout frameLayout;
		
		public TextView centerNickname;
		public LinearLayout centerCountLayout;
		public TextView centerCount;
		public TextView centerNow;
	}

	private void loadPoster(ImageView imageView, String imageUrl) {
		// Does nothing; the poster image is not loaded.
	}

	/**
	 * Writes the family name, the member and anchor counts, the badge text and the leader's
	 * nickname, prefixed with "族长:", into the card views used by the top three rows.
	 */
	private void fillHolder(TopFamilyViewHolder holder, Family family,int position) {
		holder.nickname.setText(family.getFname());
		holder.memberCount.setText(family.getMembernum() + "");
		holder.anchorCount.setText(family.getAnchornum() + "");
		holder.leaderName.setText("族长:" + family.getNickname());
		holder.badge.setText(family.getFbadge());
	}
}
