/*
 * Shows a list of photo strings in PhotoGridHolder cells and tells each cell which index is
 * selected so it can mark itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.PhotoGridHolder;

public class PersonalPhotoAdapter extends BaseListAdapter<String> {

    /**
     * Starts at 0. setSelectedIndex stores a new index and redraws every cell, so both the old and
     * the new selection update.
     */
    private int selectedIndex;

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new PhotoGridHolder(itemView);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        PhotoGridHolder holder1 = (PhotoGridHolder) holder;
        holder1.bind(dataList, position, selectedIndex);
    }

    public PersonalPhotoAdapter() {
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_for_personal_photo;
    }

}
