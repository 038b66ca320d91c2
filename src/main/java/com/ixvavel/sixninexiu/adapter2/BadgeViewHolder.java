/*
 * Binds a badge's description and icon into a row, with the views found once in the constructor.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class BadgeViewHolder extends ClickViewHolder {
    private ImageView coverImage;

    private TextView contentText;
    private Context context;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);

        contentText = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void bindBadge(List<PersonalInfoBean.BadgeListBean> data, int position){
        PersonalInfoBean.BadgeListBean bean = data.get(position);
        // A null or empty description shows as empty text, so recycled rows are cleared.
        contentText.setText(TextUtils.isEmpty(bean.getDesc()) ? "" : bean.getDesc());
        // The icon is loaded through the shared loader, with a default item drawable passed as the
        // placeholder.
        ImageLoader.loadImageWithPlaceholder(context, bean.getUrl(), coverImage, R.drawable.anthor_moren_item);
    }
}
