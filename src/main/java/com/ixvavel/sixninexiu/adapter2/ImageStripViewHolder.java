/*
 * Binds one image URL into a horizontal strip of covers whose width scales with the screen.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class ImageStripViewHolder extends ClickViewHolder {

    private RatioImageView coverImage;
    private View leftView;
    private Context context;

    public ImageStripViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = (RatioImageView) itemView.findViewById(R.id.iv_cover);
        leftView = itemView.findViewById(R.id.view_left);
    }

    public void bindImage(List<String> advertiseMents, int position){
        // Only the first item shows the left spacer, which gives the strip a leading margin.
        leftView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        // Only the width is set, to 82/360 of the screen width, for example 1080 * 82 / 360 = 246
        // px; the height is left to the ratio image view and its layout.
        layoutParams.width = ScreenUtil3.getScreenWidth(context)*82/360;
        coverImage.setLayoutParams(layoutParams);
        String url = advertiseMents.get(position);
        ImageLoader.loadAnchorImage(context, url, coverImage);
    }

}
