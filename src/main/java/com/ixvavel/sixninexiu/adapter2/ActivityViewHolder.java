/*
 * Binds one activity entry from a list into a card with a title, a time, a finished tag and a
 * cover image; the views are looked up once in the constructor and reused on every bind.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class ActivityViewHolder extends ClickViewHolder {
    private RatioImageView coverImage;
    private TextView titleText;
    private TextView timeText;
    private ImageView finishedTag;
    private Context context;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = (RatioImageView) itemView.findViewById(R.id.iv_cover);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        finishedTag = (ImageView) itemView.findViewById(R.id.iv_finished_tag);
    }

    public void bindActivity(List<ActivityInfo> data, int position){
        ActivityInfo bean = data.get(position);
        // Null or empty text becomes an empty string, so a recycled row never keeps the previous
        // item's title or time.
        titleText.setText(TextUtils.isEmpty(bean.getAct_name()) ? "" : bean.getAct_name());
        timeText.setText(TextUtils.isEmpty(bean.getTime()) ? "" : bean.getTime());
        // State 0 shows the finished tag and any other state hides it with INVISIBLE, which keeps
        // its layout space so the card does not shift.
        finishedTag.setVisibility(bean.getState() == 0 ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.loadImage(context, bean.getAct_img(), coverImage);
    }
}
