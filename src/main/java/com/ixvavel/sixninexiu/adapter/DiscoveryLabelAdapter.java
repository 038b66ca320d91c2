/*
 * Binds discovery labels into rows of a single layout and marks one position as selected. Each
 * row's holder receives the whole list, its row position and the selected position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.DiscoveryLabelViewHolder;
import com.ixvavel.sixninexiu.bean.DataLableEntity;

/**
 * 发现页标签适配器
 */
public class DiscoveryLabelAdapter extends BaseListAdapter<DataLableEntity> {
	private int selectedPosition;

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_for_discovery_lable;
	}

	/**
	 * Redraws every row, so both the previously selected row and the newly selected row update.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public ClickViewHolder createViewHolder(View v, int viewType) {
		return new DiscoveryLabelViewHolder(v);
	}

	@Override
	public void bindHolder(ClickViewHolder holder, int pos) {
		((DiscoveryLabelViewHolder) holder).bind(dataList, pos, selectedPosition);
	}
}
