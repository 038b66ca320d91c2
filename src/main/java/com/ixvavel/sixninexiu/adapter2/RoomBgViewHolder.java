/*
 * Binds one background entry to its cell. Glide loads the entry's url into the picture and shows
 * the half-screen background drawable until the image arrives. The entry's selected flag decides
 * whether the mark shows.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;

import java.util.List;

/**
 * One room background in the background-setting dialog: its picture, and a mark on the one in
 * use.
 */
public class RoomBgViewHolder extends ClickViewHolder {
    private final ImageView bgImage;
    private final View selectedMark;

    public RoomBgViewHolder(View itemView) {
        super(itemView);
        bgImage = itemView.findViewById(R.id.iv_room_bg);
        selectedMark = itemView.findViewById(R.id.iv_room_bg_selected);
    }

    public void bind(List<LiveRoomBgImageBean.DataBean.ListBean> items, int position) {
        LiveRoomBgImageBean.DataBean.ListBean item = items.get(position);
        // The load is keyed to the item view's context, so a recycled cell starts a new request
        // for the new entry.
        Glide.with(itemView.getContext()).load(item.getUrl()).placeholder(R.drawable.mb_live_half_screen_bg).into(bgImage);
        // Both branches set the mark's visibility, so a recycled cell never keeps the mark of an
        // earlier entry.
        selectedMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }
}
