/*
 * Binds one family card in a grid: leader name with a suffix, family name, badge, notice and
 * background cover. Each text falls back to a fixed default when its field is null or empty, and
 * an even or odd position decides which spacer is shown.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class FamilyItemHolder extends ClickViewHolder {
    private Context context;
    private RatioImageView cover;   // 封面
    private TextView leaderName;    // 家族长名字
    private TextView title;         // 家族名字
    private TextView anchor;        // 家族徽章
    private TextView anchorName; // 家族公告
    private View leftView;          // 左边填充view
    private View rightView;         // 右边填充view

    public FamilyItemHolder(View view) {
        super(view);
        context = view.getContext();
        cover = view.findViewById(R.id.iv_cover);
        leaderName = view.findViewById(R.id.tv_family_leader);
        title = view.findViewById(R.id.tv_title);
        anchor = view.findViewById(R.id.tv_anchor);
        anchorName = view.findViewById(R.id.tv_anchor_name);
        leftView = view.findViewById(R.id.view_left);
        rightView = view.findViewById(R.id.view_right);
    }

    public void bind(List<FamilyHallInfo> familys, int position) {
        FamilyHallInfo info = familys.get(position);
        // Same parity rule as the anchor cell: even positions show only leftView, odd positions
        // only rightView.
        rightView.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
        leftView.setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);
        // 家族长名字
        leaderName.setText(!TextUtils.isEmpty(info.getNickname())
                ? (info.getNickname() + "签约") : "签约");
        // 家族名字
        title.setText(!TextUtils.isEmpty(info.getFname()) ? info.getFname() : "");
        // An empty badge shows "0" rather than a blank.
        anchor.setText(!TextUtils.isEmpty(info.getFbadge()) ? (info.getFbadge()) : "0");
        // 家族公告
        anchorName.setText(!TextUtils.isEmpty(info.getFnotic()) ? info.getFnotic() : "欢迎各位");
        // 封面
        ImageLoader.loadAnchorImage(context,info.getFbackground(),cover);
    }
}
