/*
 * Binds a list of MicBean seats through the shared list adapter base, where every row uses the
 * same layout and a MicSeatViewHolder. The seat mode, selected index and hat info are held here
 * and handed to the holder on each bind, together with the whole data list and the row position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.MicSeatViewHolder;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;

public class MicSeatAdapter extends BaseListAdapter<MicBean> {

	private int seatMode;
	/**
	 * -1 means no seat is selected.
	 */
	private int selectedIndex = -1;

	private GrapHatInfoBean hatInfo;

	public void setSeatMode(int model) {
		this.seatMode = model;
	}

	/**
	 * Only this setter redraws at once; seat mode and hat info take effect on the next bind.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public void setHatInfo(GrapHatInfoBean hatInfo) {
		this.hatInfo = hatInfo;
	}

	@Override
	protected int getLayoutId(int pos) {
		return R.layout.layout_for_heart_object;
	}

	@Override
	public ClickViewHolder createViewHolder(View v, int pos) {
		return new MicSeatViewHolder(v);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void bindHolder(ClickViewHolder holder, int position) {
		((MicSeatViewHolder) holder).bindData(dataList, hatInfo, position, selectedIndex, seatMode);
	}

}
