package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * The entry effect of a user who comes into the live room with a car (car ids from 2000000 on, as
 * the chat list counts them): a line "… 驾驶着 car 进入直播间" floats over the room for three seconds.
 */
public class EnterEffectManager {
    private static final long SHOW_MS = 3000;

    private final ViewGroup container;
    private TextView effectView;

    public EnterEffectManager(ViewGroup container) {
        this.container = container;
    }

    public void onUserEnter(ChatMessage message) {
        // Below 2000000 there is no car; a stealth card 1 hides the entry altogether.
        if (container == null || message == null || message.getCarId() < 2000000 || message.getStealthCard() == 1) {
            return;
        }
        Context context = container.getContext();
        // One view is made and kept; a newer entry replaces the text of the one on screen.
        if (effectView == null) {
            effectView = new TextView(context);
            effectView.setTextColor(Color.WHITE);
            effectView.setBackgroundColor(Color.parseColor("#99FF3A7A"));
            int pad = CommonUtils.dpToPx(context, 8);
            effectView.setPadding(pad, pad / 2, pad, pad / 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            container.addView(effectView, params);
        }
        // A null identity leaves only the nickname.
        String who = (message.getIntoRoomIdentity() == null ? "" : message.getIntoRoomIdentity()) + message.getNickname();
        effectView.setText(who + " 驾驶着" + message.getCarName() + "进入直播间");
        effectView.setVisibility(android.view.View.VISIBLE);
        // The pending hide is dropped, so the three seconds count from the latest entry.
        effectView.removeCallbacks(hide);
        effectView.postDelayed(hide, SHOW_MS);
    }

    private final Runnable hide = () -> {
        if (effectView != null) {
            effectView.setVisibility(android.view.View.GONE);
        }
    };
}
