package com.iflytek.cloud;

/** Stand-in (stubs/) for the iFlytek speech service: one recognition result, as JSON text. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
