/*
 * Binds one badge from a personal profile: its description text and its image, which ImageLoader
 * loads without cache; position must be a valid index into the list.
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

/**
 * 展示个人资料中的徽章Holder
 */
public class BadgeHolder extends ClickViewHolder{
    private Context context;

    private ImageView cover;
    //个人徽章描述
    private TextView content;

    public BadgeHolder(View view) {
        super(view);
        context = view.getContext();
        cover = view.findViewById(R.id.iv_cover);
        content = view.findViewById(R.id.tv_content);
    }

    public void bind(List<PersonalInfoBean.BadgeListBean> list, int position){
        PersonalInfoBean.BadgeListBean badgeListBean = list.get(position);
        // A null or empty description becomes "" so that a reused holder does not keep the
        // previous badge's text.
        content.setText(!TextUtils.isEmpty(badgeListBean.getDesc()) ? badgeListBean.getDesc() : "");
        ImageLoader.loadImageNoCache(context, badgeListBean.getUrl(), cover);
    }
}
