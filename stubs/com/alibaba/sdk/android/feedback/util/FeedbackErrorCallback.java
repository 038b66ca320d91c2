// Stand-in for the Alibaba feedback SDK: told when the feedback page can't be opened.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errMsg, ErrorCode errorCode);
}
