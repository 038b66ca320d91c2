/*
 * Binds one seat of a two-group mic seat grid. When seatSex is 1, the seat uses the icon_heart_man
 * colors and drawables and is numbered from 5; any other value uses the icon_heart_woman set and
 * is numbered from 1. bindData first resets the hat overlay, then applies the theme and the
 * optional hat, then marks the selected seat. Last, it shows either the seated user's avatar or an
 * empty-seat placeholder. The hat icon, text and color come from HatUtils, which reads the
 * GrapHatInfoBean passed in by the adapter.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.common.util.HatUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class MicSeatViewHolder extends ClickViewHolder {
    private Context context;

    private FrameLayout backgroundLayout;
    private FrameLayout numLayout;
    private ImageView selectBgImage;
    private ImageView headImage;
    private ImageView heartImage;
    private TextView numText;
    private TextView nameText;

    private RelativeLayout hatLayout;
    private ImageView hatImage;
    private TextView levelText;

    public MicSeatViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.backgroundLayout = itemView.findViewById(R.id.fl_bg);
        this.numLayout = itemView.findViewById(R.id.fl_num);
        this.selectBgImage = itemView.findViewById(R.id.iv_select_bg);
        this.headImage = itemView.findViewById(R.id.iv_head);
        this.heartImage = itemView.findViewById(R.id.iv_heart);
        this.numText = itemView.findViewById(R.id.tv_num);
        this.nameText = itemView.findViewById(R.id.tv_name);

        this.hatLayout = itemView.findViewById(R.id.rl_hat);
        this.hatImage = itemView.findViewById(R.id.iv_hat);
        this.levelText = itemView.findViewById(R.id.tv_level);

    }

    public void bindData(List<MicBean> list, GrapHatInfoBean grapHatInfo, int position, int selectPosition, int seatSex) {
        MicBean micBean = list.get(position);
        // The hat views start hidden on each bind because the holder is reused; only the one
        // matching seat turns them back on.
        hatLayout.setVisibility(View.INVISIBLE);
        hatImage.setVisibility(View.INVISIBLE);
        levelText.setVisibility(View.INVISIBLE);
        if (seatSex == 1) {
            numText.setTextColor(Color.parseColor("#4E5EE3"));
            nameText.setTextColor(Color.parseColor("#4E5EE3"));
            heartImage.setImageResource(R.drawable.icon_heart_man);
            selectBgImage.setImageResource(R.drawable.icon_heart_man_select_bg);
            backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_heart_man_bg));
            // Position 0 shows 5, and position 3 shows 8.
            numText.setText(String.valueOf(position + 5));
            // The hat goes on the seat whose shown number equals downMaxMicNum. A value of 7
            // matches position 2, which is shown as 7; values of 4 or less never match.
            if (grapHatInfo != null && grapHatInfo.getDownMaxMicNum() > 4 && (grapHatInfo.getDownMaxMicNum() - 5) == position) {
                int hatImageRes = HatUtils.getDownHatIcon(grapHatInfo);
                int levelBgColor = HatUtils.getDownHatColor(grapHatInfo);
                String levelStr = HatUtils.getDownHatText(grapHatInfo);
                // A return of -1 from HatUtils means no icon. The hat layout is still shown even
                // when neither the icon nor the level text is set.
                if (hatImageRes != -1) {
                    hatImage.setImageResource(hatImageRes);
                    hatImage.setVisibility(View.VISIBLE);
                }
                // The level text needs both a non-empty string and a color other than -1.
                if (!TextUtils.isEmpty(levelStr) && levelBgColor != -1) {
                    levelText.setText(levelStr);
                    levelText.setBackgroundColor(levelBgColor);
                    levelText.setVisibility(View.VISIBLE);
                }
                hatLayout.setVisibility(View.VISIBLE);
            }
        } else {
            numText.setTextColor(Color.parseColor("#EF5256"));
            nameText.setTextColor(Color.parseColor("#EF5256"));
            heartImage.setImageResource(R.drawable.icon_heart_woman);
            selectBgImage.setImageResource(R.drawable.icon_heart_woman_select_bg);
            backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_heart_woman_bg));
            // Position 0 shows 1, and position 3 shows 4.
            numText.setText(String.valueOf(position + 1));
            // Only an upMaxMicNum from 1 to 4 can match; a value of 3 marks position 2, which is
            // shown as 3.
            if (grapHatInfo != null && grapHatInfo.getUpMaxMicNum() > 0 && grapHatInfo.getUpMaxMicNum() < 5 && (grapHatInfo.getUpMaxMicNum() - 1) == position) {
                int hatImageRes = HatUtils.getUpHatIcon(grapHatInfo);
                int levelBgColor = HatUtils.getUpHatColor(grapHatInfo);
                String levelStr = HatUtils.getUpHatText(grapHatInfo);
                if (hatImageRes != -1) {
                    hatImage.setImageResource(hatImageRes);
                    hatImage.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(levelStr) && levelBgColor != -1) {
                    levelText.setText(levelStr);
                    levelText.setBackgroundColor(levelBgColor);
                    levelText.setVisibility(View.VISIBLE);
                }
                hatLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only the seat at selectPosition shows the selection background; for the other seats,
        // GONE also removes it from the layout.
        if (position == selectPosition) {
            selectBgImage.setVisibility(View.VISIBLE);
        } else {
            selectBgImage.setVisibility(View.GONE);
        }
        // Without a nickname, the seat reads 未上座.
        nameText.setText(!TextUtils.isEmpty(micBean.getNickname()) ? micBean.getNickname() : "未上座");
        // A non-empty uid counts as an occupied seat, so the number badge and the avatar show.
        // Otherwise the badge is hidden but keeps its space, and the head shows the themed
        // empty-seat image.
        if (!TextUtils.isEmpty(micBean.getUid())) {
            numLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, micBean.getHeadimage(), headImage);
        } else {
            numLayout.setVisibility(View.INVISIBLE);
            if (seatSex == 1) {
                headImage.setImageResource(R.drawable.icon_heart_man_unselect_bg);
            } else {
                headImage.setImageResource(R.drawable.icon_heart_woman_unselect_bg);
            }
        }
    }
}
