/*
 * Shows at most the first three labels of a list as a preview, binding each row through
 * LabelHolder with the shared list and its position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.LabelHolder;
import com.ixvavel.sixninexiu.bean.LabelBean;

import java.util.List;

/**
 * 预览标签适配器
 */
public class LabelPreviewAdapter extends BaseListAdapter<LabelBean> {

	@Override
	public ClickViewHolder createViewHolder(View v, int viewType) {
		return new LabelHolder(v);
	}

	@Override
	public int getItemCount() {
		List<LabelBean> items = this.dataList;
		if (items == null)
			return 0;
		// Caps the count: a list of 5 labels shows 3, a list of 2 shows 2, and null shows none.
		if (items.size() > 3)
			return 3;
		return this.dataList.size();
	}

	@Override
	public void bindHolder(ClickViewHolder holder, int pos) {
		((LabelHolder) holder).bind(dataList, pos);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.layout_personal_dynamic;
	}

}
