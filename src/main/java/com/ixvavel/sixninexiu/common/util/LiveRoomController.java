package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.List;

/**
 * The live room as the gift panel (LiveGiftManager) sees it: the room, the users a gift can go
 * to, and the badge that counts new gifts.
 */
public interface LiveRoomController {
    Activity getContext();

    RoomInfo getRoomInfo();

    List<UserBase> getGiftTargets();

    void setGiftBadgeCount(int count);
}
