/*
 * Shows one badge cover image loaded with Glide. It falls back to a transparent shape when there
 * is no URL or when both load attempts throw.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

import java.util.List;

public class BadgeCoverViewHolder extends ClickViewHolder {

    private ImageView coverImage;

    private Context context;

    public BadgeCoverViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
    }

    public void bindBadgeCover(List<PersonalInfoBean.BadgeListBean> data, int position){
        PersonalInfoBean.BadgeListBean bean = data.get(position);
        // An empty URL sets the transparent shape explicitly, so a recycled holder does not keep
        // the previous badge's image.
        if (TextUtils.isEmpty(bean.getUrl())) {
            coverImage.setImageResource(R.drawable.shape_bg_transparent);
        } else {
            try {
                Glide.with(context).load(bean.getUrl()).into(coverImage);
            } catch (Exception e) {
                e.printStackTrace();
                // The retry uses the image view's own context instead of the one saved in the
                // constructor. If that also throws, the cover is cleared to the transparent shape.
                try {
                    Glide.with(coverImage.getContext()).load(bean.getUrl()).into(coverImage);
                } catch (Exception retryError) {
                    retryError.printStackTrace();
                    coverImage.setImageResource(R.drawable.shape_bg_transparent);
                }
            }
        }
    }
}
