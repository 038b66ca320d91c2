/*
 * Handles the OPPO push registration result. When the register code is 0, the registration id is
 * stored and reported through `ImInitializer`, then reported again through `NotifManager` under
 * the label "OPPO_TOKEN". A non-zero code is only logged.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.h.b;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.pushcore.ImInitializer;
import com.taobao.accs.utl.ALog;

import org.android.agoo.control.NotifManager;

public class OppoMessageReceiver extends b {

    /**
     * An empty token or a null context is skipped. A new `NotifManager` is initialized with the
     * application context on each call.
     */
    private static void reportOppoToken(Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        NotifManager notifManager = new NotifManager();
        notifManager.init(context.getApplicationContext());
        notifManager.reportThirdPushToken(token, "OPPO_TOKEN", false);
    }

    @Override
    public void onRegister(int registerCode, String regId) {
        if (registerCode == 0) {
            ALog.i("OppoPush", "onRegister regid=" + regId);
            ImInitializer.getInstance().setPushToken(regId);
            ImInitializer.getInstance().reportToken();
            reportOppoToken(NineShowApplication.appContext, regId);
        } else {
            ALog.e("OppoPush", "onRegister code=" + registerCode + ",regid=" + regId);
        }
    }

}
