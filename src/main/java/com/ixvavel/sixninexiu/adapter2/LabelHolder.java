/*
 * Binds one label tile: a cover image and a video marker. The image is loaded only when its URL is
 * non-empty.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class LabelHolder extends ClickViewHolder{
    private Context context;
    private RatioImageView cover;          // 封面
    private ImageView videoIcon;  //视频图标

    public LabelHolder(View view) {
        super(view);
        context = view.getContext();
        cover = view.findViewById(R.id.iv_cover);
        videoIcon = (ImageView) view.findViewById(R.id.iv_video);
    }

    public void bind(List<LabelBean> list, int position){

        LabelBean labelBean = list.get(position);
        // Only an isvideo of 0 hides the icon; any other value, e.g. 1 or 2, shows it.
        videoIcon.setVisibility(labelBean.getIsvideo() == 0 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(labelBean.getImageurl())) {
            ImageLoader.loadAnchorImage(context, labelBean.getImageurl(), cover);
        } else {
            // The transparent drawable clears the picture that a reused holder would otherwise
            // still show.
            cover.setImageResource(R.drawable.shape_bg_transparent);
        }
    }

}
