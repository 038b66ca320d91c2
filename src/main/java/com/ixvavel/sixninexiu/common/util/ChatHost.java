package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.fragment.PkFragment;

import java.util.ArrayList;

/**
 * The live room as its panels, adapters and dialogs see it (LiveRoomFragment2 and the room
 * fragments built on it).
 */
public interface ChatHost {
    Activity getContext();

    void finish();

    RoomInfo getRoomInfo();

    AnchorInfo getAnchorInfo();

    String getRoomId();

    UserBase getCurrentUser();

    void showGiftPanel();

    boolean closeChatView();

    PkFragment getPkFragment();

    void releasePk();

    void clearPkView();

    ChatPermission getChatPermission();

    UserBase getTargetUser();

    void setChatTarget(UserBase userBase);

    void addChatUser(UserBase userBase);

    ArrayList<UserBase> getChatUsers();

    boolean isPrivateChat();

    void closePrivateChat();

    void showLatelyChat();

    void setChatTitle(String title);

    void refreshChatList();

    void showUserCard2(UserBase user);

    void showShare();

    void onRoomPanelClicked();

    void refreshView();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onInterceptionTouch();

    void setListVisible(boolean visible);

    boolean isAllMessagesShown();

    void updateUnreadCount(int count);

    void showInputDialog(String text);

    boolean isInputShown();

    void onFacePanelClosed();

    ChatInputBar getInputBar();

    ViewGroup getRootLayout();

    View getAnchorView();

    ViewStub getCardStub();
}
