/*
 * Holds one integer call type, set when constructed and replaceable later through the setter.
 */
package com.tencent.qcloud.tim.uikit;

public class CallEvent {
    private int callType;

    public CallEvent(int callType) {
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
