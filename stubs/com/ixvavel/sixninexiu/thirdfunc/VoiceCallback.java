package com.ixvavel.sixninexiu.thirdfunc;

/**
 * Stand-in (stubs/): the events that the voice/RTC engine (AgoraManager) reports to
 * MicConnectManager.
 */
public interface VoiceCallback {
    void onChannelLeft();

    void onMicOn();

    void onTokenExpiring();

    void onError(int code);

    /** num: the mic slot, act: 1 up / 0 down, result: 0 on success. */
    void onRoleChanged(int num, int act, int result);

    void onMicResult(int micNum, int actRes, String remark);

    void onVolumeReport(String uid, float totalVolume, int volume);

    void onAutoRoleSwitch(boolean isMuted);
}
