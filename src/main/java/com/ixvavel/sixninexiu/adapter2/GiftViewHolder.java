/*
 * Binds a gift's name, unit and image into a grid cell.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfoBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class GiftViewHolder extends ClickViewHolder {
    private ImageView giftIcon;
    private TextView nameText;
    private TextView numText;
    private Context context;

    public GiftViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        numText = (TextView) itemView.findViewById(R.id.tv_num);
    }

    public void bindGift(List<GiftInfoBean> data, int position){
        GiftInfoBean bean = data.get(position);
        nameText.setText(TextUtils.isEmpty(bean.getName())?"":bean.getName());
        // The unit field fills the number text, and a null or empty unit becomes an empty string.
        numText.setText(TextUtils.isEmpty(bean.getUnit())?"":bean.getUnit());
        // The gift image uses the loader's no-cache variant, as TaskBadgeViewHolder does, rather
        // than the plain loadImage call.
        ImageLoader.loadImageNoCache(context, bean.getImg(), giftIcon);
    }

}
