// Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process replacement that keeps
// conversations and messages in memory. Result callback without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
