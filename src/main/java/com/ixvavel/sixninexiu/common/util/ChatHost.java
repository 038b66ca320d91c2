/*
 * Declares what a live room offers the panels, adapters and dialogs it hosts, with no state or
 * behaviour of its own. The first group of members reads and drives PK state and the gift panel:
 * status, round, score, timer, the users on each side, and the pager, stubs and views that show
 * them. The group after the marker comment covers chat targets, private chat, the input bar, the
 * user card, and forwarded key and touch events. Callers hold this type instead of a concrete
 * room, so each implementing room decides how every call is carried out.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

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

    void showPkResult();

    void finish();

    void hidePkResult();

    ChatPermission getPkHelper();

    /**
     * A ViewStub inflates at most once and then leaves its parent, so callers should keep the
     * inflated view rather than inflate the stub again.
     */
    ViewStub getPkViewStub();

    ViewPager getPkViewPager();

    void setPkEnabled(boolean enabled);

    void stopPkTimer();

    boolean isPkRunning();

    RoomInfo getRoomInfo();

    void hideGiftPanel();

    void notifyPkChanged();

    void showGiftPanel();

    boolean isGiftShowing();

    View getPkRootView();

    LiveGiftManager getPkPresenter();

    PkFragment getPkFragment();

    boolean isPkMode();

    void setPkStatus(int status);

    void hidePkPanel();

    void setPkScore(int score);

    String getPkId();

    void setAnchorUser(UserBase anchorUser);

    UserBase getAnchorUser();

    void setPkRound(int pkRound);

    int getPkRound();

    void setOpponentUser(UserBase opponentUser);

    UserBase getOpponentUser();

    void setSelfUser(UserBase selfUser);

    ArrayList<UserBase> getPkUserList();

    void setWinnerUser(UserBase winnerUser);

    UserBase getSelfUser();

    void setLoserUser(UserBase loserUser);

    void releasePk();

    void updatePkLayout();

    void setPkTitle(String pktitle);

    void startPkTimer();

    boolean isPkEnd();

    void setTimerVisible(boolean visible);

    void resetPk();

    void clearPkView();

    void refreshPkUi();

    PkStatusView getPkStatusView();

    // Members the room's panels, adapters and dialogs call on it.

    AnchorInfo getAnchorInfo();

    String getRoomId();

    UserBase getCurrentUser();

    boolean closeChatView();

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

    void onUserChanged(UserBase userBase);

    void showShare();

    void onRoomPanelClicked();

    void refreshView();

    /**
     * Same signature as Activity.onKeyDown, where a true result means the key event was consumed.
     */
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
