package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * The room's team-battle (团战) state. teamBattleStatus is 0 while no battle runs; from 2 to 9 a
 * battle is under way (the room then refuses full screen).
 */
public class PlayerHelper {

    public int teamBattleStatus;

    private Activity activity;
    private View chatContainer;
    private RelativeLayout bottomLayout;
    private final String roomId;
    private final int roomType;

    public PlayerHelper(Activity activity, View chatContainer, RelativeLayout bottomLayout, String roomId, int roomType) {
        this.activity = activity;
        this.chatContainer = chatContainer;
        this.bottomLayout = bottomLayout;
        this.roomId = roomId;
        this.roomType = roomType;
    }

    /** The team battle's messages (221): type 4 carries the battle's status and remaining time. */
    public void onMessage(ChatMessage message) {
        if (message != null && message.getMsgId() == 221 && message.getM3v3Type() == 4) {
            teamBattleStatus = message.getM3v3Status();
        }
    }

    public void release() {
        teamBattleStatus = 0;
        activity = null;
        chatContainer = null;
        bottomLayout = null;
    }
}
