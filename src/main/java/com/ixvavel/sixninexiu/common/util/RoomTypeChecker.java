package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

/**
 * Room-type rules: the voice rooms (types 18 and 19) are special rooms without the sofa and guard
 * gateways, and another room may not be entered while the user holds a seat in one
 * (roomCheckEnabled).
 */
public class RoomTypeChecker {

    public static final int ROOM_TYPE_VOICE = 18;
    public static final int ROOM_TYPE_VOICE_MIC = 19;

    /** Set while the user holds a seat in a voice room; leaving the room clears it. */
    public static boolean roomCheckEnabled = false;

    private RoomTypeChecker() {
    }

    public static boolean isSpecialRoom(int roomType) {
        return roomType == ROOM_TYPE_VOICE || roomType == ROOM_TYPE_VOICE_MIC;
    }

    /**
     * Gateways are hidden for exactly the special rooms. A different rule belongs here, not in
     * isSpecialRoom.
     */
    public static boolean isGatewayHiddenRoomType(int roomType) {
        return isSpecialRoom(roomType);
    }

    /** Whether the user may enter another room now; if not, says why. */
    public static boolean check(Activity activity) {
        // On false the caller must not enter the room; the toast has already told the user why.
        if (roomCheckEnabled) {
            ToastUtils.show(activity, "您正在连麦中，请先下麦再进入其他直播间");
            return false;
        }
        return true;
    }

    public static boolean checkRoomType(Activity activity) {
        return check(activity);
    }
}
