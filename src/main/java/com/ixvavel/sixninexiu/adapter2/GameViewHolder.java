/*
 * Binds a game tile whose width depends on whether it sits in the live list or the mobile list. It
 * then fills in the name, an optional countdown, a pulsing new marker for one named game, and the
 * icon. The animator field carries state between binds: it is cancelled before each new item is
 * shown, so a recycled tile never keeps pulsing for an item that should not have the marker.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.game.Version;

import java.util.List;

public class GameViewHolder extends ClickViewHolder {
    private ImageView icon;
    private LinearLayout container;
    private TextView countDown;
    private ImageView newTag;
    private ImageView newBg;
    /**
     * Holds the running alpha pulse, or null when this tile currently shows no marker.
     */
    private ObjectAnimator objectAnimator;
    private TextView nameText;
    private Context context;

    public GameViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        icon = (ImageView) itemView.findViewById(R.id.iv_game);
        container = (LinearLayout) itemView.findViewById(R.id.ll_total);
        countDown = (TextView) itemView.findViewById(R.id.tv_count_down);
        newTag= (ImageView) itemView.findViewById(R.id.iv_game_new);
        newBg= (ImageView) itemView.findViewById(R.id.bg_game_new);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
    }

    public void bindGameItem(List<Version> data, int position, boolean isLive){
        if(isLive){//直播游戏
            ViewGroup.LayoutParams container_param = container.getLayoutParams();
            // Live tiles take two elevenths of the screen's short side, and the integer division
            // happens first; for example, 1080 / 11 = 98, times 2 = 196 px.
            container_param.width=NineShowApplication.getScreenShortSide(context)/11*2;
            container.setLayoutParams(container_param);
        }else{//移动游戏
            ViewGroup.LayoutParams container_param = container.getLayoutParams();
            // Mobile tiles take a fifth of the short side; for example, 1080 / 5 = 216 px.
            container_param.width=NineShowApplication.getScreenShortSide(context)/5;
            container.setLayoutParams(container_param);
        }
        Version bean = data.get(position);
        nameText.setText(TextUtils.isEmpty(bean.getGame_name()) ? "" : bean.getGame_name());
        // The countdown shows only for a positive remaining time. Zero or a negative value hides
        // it with GONE.
        if (bean.getRemainTime() > 0) {
            countDown.setVisibility(View.VISIBLE);
            countDown.setText(CommonUtils.buildNumberSpannable(context,bean.getRemainTime()));
        } else {
            countDown.setVisibility(View.GONE);
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        // The marker appears only when both conditions hold: the game name equals this literal and
        // the stored game click flag is set.
        if(TextUtils.equals(bean.getGame_name(), "甜蜜牵手")&&AppPrefs.getInstance().isGameClickStatus()){//甜蜜牵手红点
            newTag.setVisibility(View.VISIBLE);
            newBg.setVisibility(View.VISIBLE);
            // Alpha runs from 0.5 to 1 and back to 0.5, taking 2000 ms per cycle.
            objectAnimator = ObjectAnimator.ofFloat(newBg, "alpha", 0.5f, 1f,0.5f);
            objectAnimator.setDuration(2000);
            // A repeat count of -1 loops forever; the previous animator is cancelled on every bind.
            objectAnimator.setRepeatCount(-1);
            objectAnimator.start();
        }else{
            newTag.setVisibility(View.GONE);
            newBg.setVisibility(View.GONE);
        }
        ImageLoader.loadImageWithPlaceholder(context, bean.getIcon_url(), icon, R.drawable.anthor_moren);
    }
}
