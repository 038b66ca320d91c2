/*
 * Binds one image tile of a grid from a list of strings, showing a tag on the first tile when it
 * holds an image.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

public class SelectImageViewHolder extends ClickViewHolder {
    private Context context;

    private RatioImageView selectImage;
    private RoundTextView tagView;

    public SelectImageViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        this.selectImage = itemView.findViewById(R.id.iv_select);
        this.tagView = itemView.findViewById(R.id.tv_head);
    }

    public void bindData(List<String> list, int position) {
        String image = list.get(position);
        // Only position 0 gets the tag, and only when it holds a non-empty string.
        if (!TextUtils.isEmpty(image) && position == 0) {
            tagView.setVisibility(View.VISIBLE);
        }else{
            tagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(image) && image.contains("https://")) {
            ImageLoader.loadAnchorImage(context, image, selectImage);
        } else if (!TextUtils.isEmpty(image)) {
            ImageLoader.loadAnchorImageError(context, image, selectImage);
        } else {
            selectImage.setImageResource(R.drawable.icon_personal_img_bg);
        }
    }
}
