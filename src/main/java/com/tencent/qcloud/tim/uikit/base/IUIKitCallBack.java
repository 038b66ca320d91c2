package com.tencent.qcloud.tim.uikit.base;

/**
 * Result of a UIKit operation (login, sending a message).
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    /**
     * module names where the error arose; C2CChatManagerKit passes its own tag here.
     */
    void onError(String module, int errCode, String errMsg);
}
