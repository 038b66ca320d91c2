/*
 * Binds one badge ranking row, showing the name, a count and the avatar.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class RankBadgeViewHolder extends ClickViewHolder {
    private ImageView headImage;
    private TextView nameText;
    private TextView numText;
    private Context context;

    public RankBadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headImage = (ImageView) itemView.findViewById(R.id.iv_head);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        numText = (TextView) itemView.findViewById(R.id.tv_badges_num);
    }

    public void bindRank(List<TaskBadge> data, int position){
        TaskBadge bean = data.get(position);
        nameText.setText(TextUtils.isEmpty(bean.getName())?"":bean.getName());
        // The count shown is the sortby value turned into text, so a value of 0 still displays as
        // 0.
        numText.setText(String.valueOf(bean.getSortby()));
        // The avatar goes through loadAvatar, the same call HeadViewHolder uses.
        ImageLoader.loadAvatar(context, bean.getUrl(), headImage);
    }
}
