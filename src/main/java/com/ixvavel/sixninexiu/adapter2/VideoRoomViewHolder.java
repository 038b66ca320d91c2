/*
 * Binds one video room card from a VideoInfo entry: the description, the anchor's nickname and
 * avatar, a formatted view count and a rounded cover image.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class VideoRoomViewHolder extends ClickViewHolder {
    private Context context;

    private RatioImageView coverImage;

    private ImageView videoHead;
    private TextView nameText;
    private TextView anchorCountText;
    private TextView titleText;
    /**
     * Finds each view once; bindData writes to all of them on every bind.
     */
    public VideoRoomViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.coverImage = itemView.findViewById(R.id.iv_cover);
        coverImage = itemView.findViewById(R.id.iv_cover);
        videoHead = itemView.findViewById(R.id.iv_video_head);
        nameText = itemView.findViewById(R.id.tv_name);
        anchorCountText = itemView.findViewById(R.id.tv_anchor_count);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    public void bindData(List<VideoRoomBean.VideoInfo> list, int position) {
        VideoRoomBean.VideoInfo videoInfo = list.get(position);
        // Missing text becomes "", so a reused card drops the previous entry's text.
        titleText.setText(!TextUtils.isEmpty(videoInfo.getDesc()) ? videoInfo.getDesc() : "");
        nameText.setText(!TextUtils.isEmpty(videoInfo.getNickname()) ? videoInfo.getNickname() : "");
        // The view count is turned into a string by concatenation before
        // CommonUtils.formatWanCount formats it.
        anchorCountText.setText(CommonUtils.formatWanCount(videoInfo.getViewnum() + ""));
        ImageLoader.loadAvatar(context, videoInfo.getHeadimage(), videoHead);
        // The cover is loaded with rounded corners, and the anthor_moren_video drawable is passed
        // in as the extra image argument.
        ImageLoader.loadImageRoundedCorners(context, videoInfo.getImageurl(), coverImage, R.drawable.anthor_moren_video);
    }
}
