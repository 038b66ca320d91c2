// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. It signs nobody in and
// takes no payment: every login and payment answers failed (unpaid).
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String msg);
}
