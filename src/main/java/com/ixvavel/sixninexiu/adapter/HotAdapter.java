/*
 * Binds a list of strings with one row kind: each position inflates item_for_hot and gets a
 * HotItemHolder, which receives the whole dataList and its position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.HotItemHolder;

public class HotAdapter extends BaseListAdapter<String> {

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new HotItemHolder(view);
    }

    /**
     * The cast holds because createViewHolder only ever returns HotItemHolder.
     */
    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((HotItemHolder) holder).bindItem(dataList, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_for_hot;
    }
}
