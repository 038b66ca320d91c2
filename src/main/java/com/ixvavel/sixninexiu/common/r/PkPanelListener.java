/*
 * Callbacks for a PK panel: notices for start, pause, resume, reset and end, time ticks, handler
 * messages, PK data and results, and rewards, plus a query asking whether PK is running.
 */
package com.ixvavel.sixninexiu.common.r;

import android.os.Message;

import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.UserRewardBean;

public interface PkPanelListener {
    void onPKStart();

    void onPKTimeUpdate(int currentTime);

    void onPKMessage(Message msgInfo);

    void onPKData(PKData roomPKInfo);

    void onPKResult(PKResult pkResultInfo);

    void onRewardReceived(String anchorUser, String receiverUser, UserRewardBean rewardInfo);

    void onPKStateChanged(boolean isStart);

    boolean isPKRunning();

    void onPKEnd();

    void onPKPause();
    void onPKResume();



    void onPKReset();
}
