/*
 * Binds one avatar URL into a horizontal strip of square heads sized from the screen width.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;

import java.util.List;

public class HeadViewHolder extends ClickViewHolder {
    private ImageView headImage;
    private View leftView;
    private Context context;

    public HeadViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headImage = (ImageView) itemView.findViewById(R.id.iv_head);
        leftView = itemView.findViewById(R.id.view_left);
    }

    public void bindHead(List<String> data, int position){
        // Only the first item shows the left spacer, which gives the strip a leading margin.
        leftView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The cast requires the image's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage.getLayoutParams();
        // Width and height are both 68/360 of the screen width, multiplied before dividing; for
        // example, 1080 * 68 / 360 = 204 px.
        layoutParams.width = ScreenUtil3.getScreenWidth(context)*68/360;
        layoutParams.height = ScreenUtil3.getScreenWidth(context)*68/360;
        headImage.setLayoutParams(layoutParams);
        String url = data.get(position);
        ImageLoader.loadAvatar(context, url, headImage);
    }
}
