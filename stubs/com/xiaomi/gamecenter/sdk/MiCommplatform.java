// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. It signs nobody in and
// takes no payment: every login and payment answers failed (unpaid).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    /** The result code of a login or payment that did not happen. */
    public static final int CODE_FAILED = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void setToastDisplay(boolean display) {
    }

    public boolean isLogged() {
        return false;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, int type, String loginType, String appUid) {
        listener.finishLoginProcess(CODE_FAILED, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(CODE_FAILED, "unpaid");
    }
}
