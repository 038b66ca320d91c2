/*
 * Feeds a list of strings into rows of the hot-content layout, using the BaseListAdapter hooks,
 * and passes the whole base dataList plus the position to HotContentViewHolder, which does the
 * binding.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.HotContentViewHolder;

public class HotContentAdapter extends BaseListAdapter<String> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_for_hot_content;
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new HotContentViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        HotContentViewHolder hotContentViewHolder=(HotContentViewHolder)holder;
        hotContentViewHolder.bindData(dataList,position);
    }
}
