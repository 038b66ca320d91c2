/*
 * Binds room background entries to RoomBgViewHolder rows, all of which use one layout whatever the
 * view type. dataList is inherited from BaseListAdapter, and each bind passes the whole list and
 * the position so the holder can read its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.RoomBgViewHolder;

public class RoomBgAdapter extends BaseListAdapter<LiveRoomBgImageBean.DataBean.ListBean>{

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new RoomBgViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
         ((RoomBgViewHolder)holder).bind(dataList,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_mblive_room_bg;
    }
}
