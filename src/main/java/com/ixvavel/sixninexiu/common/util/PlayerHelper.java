package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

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

    public void release() {
        teamBattleStatus = 0;
        activity = null;
        chatContainer = null;
        bottomLayout = null;
    }
}
