/*
 * Binds short-video entries into rows of the short-video layout through the BaseListAdapter hooks;
 * bindHolder casts to VideoRoomViewHolder and gives it the base dataList and the position, and
 * that holder does the actual binding.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.VideoRoomViewHolder;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;

public class ShortVideoAdapter extends BaseListAdapter<VideoRoomBean.VideoInfo> {
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_short_video_item;
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new VideoRoomViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        VideoRoomViewHolder videoHolder = (VideoRoomViewHolder) holder;
        videoHolder.bindData(dataList, position);
    }
}
