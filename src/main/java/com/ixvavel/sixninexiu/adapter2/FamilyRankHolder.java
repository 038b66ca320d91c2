/*
 * Binds one row of the family ranking: name, badge, leader, anchor count over member count, cover,
 * and a crown for the first three rows. The crown is chosen from the row index alone, so rank
 * follows list order with the top family at index 0.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

/**
 * 家族排行holder
 */
public class FamilyRankHolder extends ClickViewHolder{
    private Context context;
    private RatioImageView cover;           // 封面
    private TextView name;            // 家族名
    private TextView anchor;          // 家族徽章
    private TextView patriarchName;   // 族长名
    private TextView onlineNum;       // 主播人数
    private TextView totalNum;        // 总人数
    private ImageView       crown;    // 皇冠



    public FamilyRankHolder(View view) {
        super(view);
        context = view.getContext();
        cover = view.findViewById(R.id.iv_cover);
        name = view.findViewById(R.id.tv_name);
        anchor = view.findViewById(R.id.tv_anchor);
        patriarchName = view.findViewById(R.id.tv_patriarch_name);
        onlineNum = view.findViewById(R.id.tv_online_num);
        totalNum = view.findViewById(R.id.tv_total_num);
        crown = view.findViewById(R.id.iv_crown);
    }

    public void bind(List<Family> familyRank, int i){
        // 数据绑定
        Family familys = familyRank.get(i);
        name.setText(!TextUtils.isEmpty(familys.getFname()) ? familys.getFname() : "");
        anchor.setText(!TextUtils.isEmpty(familys.getFbadge())? familys.getFbadge() : "");
        // Prefixes the nickname with the leader label; an empty nickname clears the whole line
        // rather than leaving the bare prefix.
        patriarchName.setText(!TextUtils.isEmpty(familys.getNickname())
                ? String.format("族长：%s",familys.getNickname()) : "");
        // The two views read together as e.g. "12" and "/40"; the member count goes through %s, so
        // it prints in its string form.
        onlineNum.setText(String.valueOf(familys.getAnchornum()));
        totalNum.setText(String.format("/%s",familys.getMembernum()));
        // 封面url
        ImageLoader.loadImage(context, familys.getFbackground(),
                cover);

        // 皇冠显示
        if (i == 0) {
            crown.setImageResource(R.drawable.icon_crown01);
            crown.setVisibility(View.VISIBLE);
        } else if (i == 1) {
                crown.setImageResource(R.drawable.icon_crown02);
           crown.setVisibility(View.VISIBLE);
        } else if (i == 2) {
                crown.setImageResource(R.drawable.icon_crown03);
           crown.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the crown's space, so rows without a crown keep the
            // same layout.
            crown.setVisibility(View.INVISIBLE);
        }
    }
}
