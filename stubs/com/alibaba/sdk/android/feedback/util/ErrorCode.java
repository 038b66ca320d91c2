// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback): why feedback failed.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    NETWORK_ERROR
}
