// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which this build cannot have: a plain
// stand-in with the members the app calls. No push service runs here, so nothing arrives.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
