/*
 * Fills one seat cell of the team PK dialog from a MicBean and the shared hat info. Each bind
 * first resets the hat views and colours the number and name by team. It then decides whether this
 * seat holds the team's hat: red reads the up seat number and up helpers of HatUtils, blue the
 * down ones. Last it shows the nickname and avatar, or a placeholder label and team picture for an
 * empty seat.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.common.util.HatUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * One mic seat of a team in the team PK: seat number, user and the hat of the team's top seat.
 * Team 0 (red) holds seats 1 to 4, team 1 (blue) seats 5 to 8.
 */
public class TeamPkViewHolder extends ClickViewHolder {
    private final Context context;
    private final ImageView headImage;
    private final TextView nameText;
    private final TextView numText;
    private final View hatLayout;
    private final ImageView hatImage;
    private final TextView levelText;

    public TeamPkViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headImage = itemView.findViewById(R.id.iv_head);
        nameText = itemView.findViewById(R.id.tv_name);
        numText = itemView.findViewById(R.id.tv_num);
        hatLayout = itemView.findViewById(R.id.rl_hat);
        hatImage = itemView.findViewById(R.id.iv_hat);
        levelText = itemView.findViewById(R.id.tv_level);
    }

    /** team is 0 for red, 1 for blue; the result is shown by the dialog's background. */
    public void bind(List<MicBean> items, GrapHatInfoBean grapHatInfo, int position, int team, int pkResult) {
        MicBean micBean = items.get(position);
        // The hat views are hidden first because a recycled holder may still show an earlier
        // seat's hat; only the seat that holds the hat turns them back on.
        hatLayout.setVisibility(View.INVISIBLE);
        hatImage.setVisibility(View.INVISIBLE);
        levelText.setVisibility(View.INVISIBLE);
        // Any team value other than 1 gets the red colour and the red numbering.
        int color = Color.parseColor(team == 1 ? "#4E5EE3" : "#EF5256");
        numText.setTextColor(color);
        nameText.setTextColor(color);
        // For example, blue position 0 shows seat 5 and red position 3 shows seat 4.
        numText.setText(String.valueOf(team == 1 ? position + 5 : position + 1));
        if (grapHatInfo != null) {
            boolean hatHere;
            int hatImageRes;
            int levelBgColor;
            String levelStr;
            if (team == 1) {
                // The down seat must be above 4. For example, seat 6 gives 6 - 5 = 1, so blue
                // position 1 gets the hat.
                hatHere = grapHatInfo.getDownMaxMicNum() > 4 && grapHatInfo.getDownMaxMicNum() - 5 == position;
                hatImageRes = HatUtils.getDownHatIcon(grapHatInfo);
                levelBgColor = HatUtils.getDownHatColor(grapHatInfo);
                levelStr = HatUtils.getDownHatText(grapHatInfo);
            } else {
                // The up seat must be 1 to 4. For example, seat 3 maps to red position 2, while 0
                // or a seat above 4 puts no hat on red.
                hatHere = grapHatInfo.getUpMaxMicNum() > 0 && grapHatInfo.getUpMaxMicNum() < 5 && grapHatInfo.getUpMaxMicNum() - 1 == position;
                hatImageRes = HatUtils.getUpHatIcon(grapHatInfo);
                levelBgColor = HatUtils.getUpHatColor(grapHatInfo);
                levelStr = HatUtils.getUpHatText(grapHatInfo);
            }
            if (hatHere) {
                // A -1 icon leaves the image hidden, but the hat layout is still shown below.
                if (hatImageRes != -1) {
                    hatImage.setImageResource(hatImageRes);
                    hatImage.setVisibility(View.VISIBLE);
                }
                // The level tag needs both a non-empty text and a colour other than -1.
                if (!TextUtils.isEmpty(levelStr) && levelBgColor != -1) {
                    levelText.setText(levelStr);
                    levelText.setBackgroundColor(levelBgColor);
                    levelText.setVisibility(View.VISIBLE);
                }
                hatLayout.setVisibility(View.VISIBLE);
            }
        }
        nameText.setText(!TextUtils.isEmpty(micBean.getNickname()) ? micBean.getNickname() : "未上座");
        // The avatar loads only for an occupied seat. An empty seat shows the team's unselected
        // picture: the man drawable for blue, the woman drawable for red.
        if (!TextUtils.isEmpty(micBean.getUid())) {
            ImageLoader.loadAvatar(context, micBean.getHeadimage(), headImage);
        } else {
            headImage.setImageResource(team == 1 ? R.drawable.icon_heart_man_unselect_bg : R.drawable.icon_heart_woman_unselect_bg);
        }
    }
}
