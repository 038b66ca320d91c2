package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.fragment.PkFragment;

import java.util.ArrayList;

public interface ChatHost {
    Activity getContext();

    void showPkResult();

    void finish();

    void hidePkResult();

    ChatPermission getPkHelper();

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

    ChatHelper getPkPresenter();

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

}
