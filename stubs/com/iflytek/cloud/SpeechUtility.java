package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in (stubs/) for the iFlytek speech service's set-up call. The speech service is an outside
 * service that is not available here: set-up records the parameters only.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
