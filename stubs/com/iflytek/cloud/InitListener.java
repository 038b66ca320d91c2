package com.iflytek.cloud;

/** Stand-in (stubs/) for the iFlytek speech service: the recognizer's set-up result, 0 on success. */
public interface InitListener {
    void onInit(int code);
}
