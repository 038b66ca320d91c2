package com.ixvavel.sixninexiu.view.m0;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;

/**
 * The popup over a tapped mic seat of a voice room: names the seat and tells the viewer's own
 * state there (no request, waiting to be connected, on the mic, or muted by the host). A tap on it
 * applies for the seat's mic: the room hears it as action_more_voice_mic_operation_per.
 */
public class OverlayListener extends PopupWindow {
    private final TextView text;
    private int micPosition;
    private int requestStatus;
    private boolean onMic;
    private boolean muted;

    public OverlayListener(Context context, int micPosition, RoomInfo roomInfo) {
        // A focusable popup whose only content is a TextView; the cast below relies on that.
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.micPosition = micPosition;
        text = (TextView) getContentView();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setBackgroundColor(Color.parseColor("#CC000000"));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // micPosition is read at tap time, so setMicPosition also changes which mic is applied
        // for. micNum carries the zero-based position.
        text.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("isHost", 0);
            bundle.putInt("micNum", this.micPosition);
            BroadcastManager.getInstance().sendBroadcast("action_more_voice_mic_operation_per", 1048581, bundle);
        });
        refresh();
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        refresh();
    }

    public void show(View anchor) {
        refresh();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Request status: 0 none, 1 waiting, 2 connected, anything else ended. */
    public void updateRequestStatus(int status, boolean refreshNow) {
        requestStatus = status;
        // Only status 2 counts as on the mic. Leaving the mic clears the mute flag, so a later
        // connection starts unmuted.
        onMic = status == 2;
        if (!onMic) {
            muted = false;
        }
        if (refreshNow) {
            refresh();
        }
    }

    /** Mic state: 1 means the request went in and waits for the host. */
    public void updateMicState(int state, boolean refreshNow) {
        // This shares requestStatus with updateRequestStatus, and whichever ran last decides the
        // waiting text. onMic is left unchanged.
        requestStatus = state;
        if (refreshNow) {
            refresh();
        }
    }

    /** The host closed the viewer's voice (type: the voice-connect message's type). */
    public void onVoiceStateChanged(int type) {
        // type is not read. Every call marks the viewer muted, which shows only while on the mic.
        muted = true;
        refresh();
    }

    private void refresh() {
        // micPosition is zero-based, so position 0 shows as 1号麦.
        String seat = (micPosition + 1) + "号麦";
        String state;
        if (onMic) {
            state = muted ? "已被禁言" : "已上麦";
        } else if (requestStatus == 1) {
            state = "已申请，等待接通";
        } else {
            state = "点击申请上麦";
        }
        text.setText(seat + " · " + state);
    }
}
