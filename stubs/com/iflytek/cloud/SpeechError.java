package com.iflytek.cloud;

/** Stand-in (stubs/) for the iFlytek speech service: an error code and its description. */
public class SpeechError extends Exception {
    /** The speech service cannot be reached from this build. */
    public static final int SERVICE_UNAVAILABLE = 21001;

    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    private static String describe(int code) {
        if (code >= 20001 && code < 20004) {
            return "网络异常";
        }
        if (code == SERVICE_UNAVAILABLE) {
            return "语音服务不可用";
        }
        return "语音识别出错";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }

    public String getHtmlDescription(boolean withCode) {
        return getPlainDescription(withCode);
    }
}
