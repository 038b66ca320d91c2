package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.TeamPkViewHolder;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;

/**
 * 团队pk列表适配器
 */
public class TeamPkAdapter extends BaseListAdapter<MicBean> {
	private GrapHatInfoBean grapHatInfo;
	private int firstValue;
	private int secondValue;

	/**
	 * These values are kept and passed to every row in bindHolder; call notifyDataSetChanged
	 * yourself for the rows to redraw.
	 */
	public void setPkState(int firstValue, int secondValue) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	/**
	 * May be null until it is set; it is passed as-is to each row in bindHolder.
	 */
	public void setGrapHatInfo(GrapHatInfoBean grapHatInfo) {
		this.grapHatInfo = grapHatInfo;
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.layout_for_team_pk_object;
	}

	@Override
	public ClickViewHolder createViewHolder(View v, int viewType) {
		return new TeamPkViewHolder(v);
	}

	@Override
	public void bindHolder(ClickViewHolder holder, int pos) {
		((TeamPkViewHolder) holder).bind(dataList, grapHatInfo, pos,firstValue,secondValue);
	}

}
