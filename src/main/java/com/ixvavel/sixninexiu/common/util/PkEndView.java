package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;

/**
 * Host contract for a PK screen on top of ChatHost: it shows the PK view, anchor, result and
 * status, turns the talk and leave controls on or off, exposes the anchor info and activity, and
 * is told when a PK resets or ends.
 */
public interface PkEndView extends ChatHost {

    void showPkView(View view);

    void showPkAnchor(View view, PKAnchorInfo pkAnchor);

    void showPkResult(PKAnchorInfo pkAnchor);

    void showPkStatus(PKAnchorInfo pkAnchor, String targetPk);

    void setTalkEnabled(boolean isEnable);

    void setLeaveEnabled(boolean isEnable);

    AnchorInfo getAnchorInfo();
    Activity getActivity();
    void onPkReset();

    void onPkEnd();
}
