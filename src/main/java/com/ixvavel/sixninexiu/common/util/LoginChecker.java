package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;

/**
 * Login checks before an action, and the room-type rules that go with them.
 */
public class LoginChecker {
    /** Mobile (phone) live room. */
    public static final int ROOM_TYPE_MOBILE = 8;
    /** Voice room with the anchor's video stream shown as audio. */
    public static final int ROOM_TYPE_VOICE = 18;
    /** Multi-voice room: several users on mic seats. */
    public static final int ROOM_TYPE_MORE_VOICE = 19;

    /**
     * True while the user is inside a live room: the live room clears it when it closes, and the
     * personal pages then enter a room directly instead of closing the open one first.
     */
    public static boolean loggedIn = false;

    /**
     * Returns whether a user is signed in; if not, opens the login entry screen.
     */
    public static boolean checkLogin(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean login = PermissionHelper.getInstance().isLogin(activity);
        if (!login) {
            Intent intent = new Intent(activity, LoginEntryActivity.class);
            activity.startActivity(intent);
        }
        return login;
    }

    public static boolean check(Context context) {
        if (context instanceof Activity) {
            return checkLogin((Activity) context);
        }
        return context != null && PermissionHelper.getInstance().isLogin(context);
    }

    /**
     * Whether a room of this type keeps its mic heartbeat to the mic manager's requests: the
     * rooms with mic seats.
     */
    public static boolean check(int roomType) {
        return isVoiceRoom(roomType);
    }

    public static boolean isVoiceRoom(int roomType) {
        return roomType == ROOM_TYPE_VOICE || roomType == ROOM_TYPE_MORE_VOICE;
    }

    public static boolean isMoreVoiceRoom(int roomType) {
        return roomType == ROOM_TYPE_MORE_VOICE;
    }

    /** A room with a host on the mic, whose anchor greets new viewers: the voice rooms. */
    public static boolean isHostRoom(int roomType) {
        return isVoiceRoom(roomType);
    }

    /** Rooms where gifts may go only to users on the mic. */
    public static boolean isRoomTypeRestricted(int roomType) {
        return isMoreVoiceRoom(roomType);
    }
}
