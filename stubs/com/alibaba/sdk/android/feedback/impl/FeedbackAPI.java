// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback): the feedback service
// is not rebuilt. Opening its page reports to the error callbacks that it is unavailable.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAPI {
    private static final List<FeedbackErrorCallback> errorCallbacks = new ArrayList<>();

    /**
     * Keys are dropped and nothing is set up, unlike the real SDK.
     */
    public static void init(Object application, String appKey, String appSecret) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setUserNick(String nick) {
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        if (callback != null) {
            errorCallbacks.add(callback);
        }
    }

    public static void openFeedbackActivity() {
        for (FeedbackErrorCallback callback : new ArrayList<>(errorCallbacks)) {
            callback.onError(null, "反馈服务不可用", ErrorCode.NETWORK_ERROR);
        }
    }

    public static void cleanActivity() {
    }
}
