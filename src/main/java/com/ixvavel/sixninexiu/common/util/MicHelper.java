package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * The live room's mic notices: that the user is now on the mic, and the mic messages that arrive
 * while the room's bottom panel shows them.
 */
public class MicHelper {
    private final Activity activity;
    private final View panel;
    private final ChatHost host;
    private final int roomType;

    public MicHelper(Activity activity) {
        this(activity, null, null, 0);
    }

    public MicHelper(Activity activity, View panel, ChatHost host, int roomType) {
        this.activity = activity;
        this.panel = panel;
        this.host = host;
        this.roomType = roomType;
    }

    /** Tells the user that their mic is on. */
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showToast(activity, "已上麦，可以开始说话了");
        }
    }

    /** Shows a mic message's text in the panel, when the panel has a text view. */
    public void onMessage(ChatMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return;
        }
        if (panel instanceof TextView) {
            ((TextView) panel).setText(message.getContent());
            panel.setVisibility(View.VISIBLE);
        }
    }
}
