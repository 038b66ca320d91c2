// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. It knows no Xiaomi
// accounts and takes no payment: a login with a Xiaomi account ("mi_sdk") and every payment answer
// failed (unpaid); a login of the app's own account ("app") opens a game-centre session for it.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    /** The result code of a login that succeeded. */
    public static final int CODE_OK = 0;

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
        if ("app".equals(loginType) && appUid != null && !appUid.isEmpty()) {
            listener.finishLoginProcess(CODE_OK, new MiAccountInfo(appUid, UUID.randomUUID().toString()));
        } else {
            listener.finishLoginProcess(CODE_FAILED, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(CODE_FAILED, "unpaid");
    }
}
