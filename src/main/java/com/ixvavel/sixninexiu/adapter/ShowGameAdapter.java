/*
 * Supplies Version items to a list through BaseListAdapter, using one layout for every row. Each
 * bind hands the whole dataList, the position and the current highlighted flag to GameViewHolder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.GameViewHolder;
import com.ixvavel.sixninexiu.game.Version;

public class ShowGameAdapter extends BaseListAdapter<Version> {

	private boolean highlighted;

	/**
	 * The flag is read only on later binds; this setter does not redraw rows.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public ClickViewHolder createViewHolder(View convertView, int viewType) {
		return new GameViewHolder(convertView);
	}

	@Override
	public void bindHolder(ClickViewHolder holder, int position) {
		((GameViewHolder) holder).bindGameItem(dataList, position,highlighted);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.layout_mblive_show_game;
	}
}
