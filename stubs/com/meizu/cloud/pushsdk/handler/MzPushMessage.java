// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which this build cannot have: a plain
// stand-in with the members the app calls. No push service runs here, so nothing arrives.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
