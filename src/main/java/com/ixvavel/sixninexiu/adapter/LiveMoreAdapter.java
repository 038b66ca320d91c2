/*
 * Gives BaseListAdapter its layout and a LiveMoreViewHolder. The base class inflates rows, counts
 * items and passes taps to its item click listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.LiveMoreViewHolder;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;

/**
 * The row of options in the live room's "more" dialog; LiveMoreViewHolder renders each item.
 */
public class LiveMoreAdapter extends BaseListAdapter<LiveMoreBean> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_live_more;
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new LiveMoreViewHolder(view);
    }

    /**
     * The cast holds because createViewHolder returns only LiveMoreViewHolder. The holder gets the
     * whole list along with the position.
     */
    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        ((LiveMoreViewHolder) holder).bindLiveMore(dataList, position);
    }
}
