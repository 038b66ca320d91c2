package com.ixvavel.sixninexiu.pushcore;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Keeps the push token that a vendor push service (Xiaomi, OPPO, Meizu) registered, and hands it
 * to the IM's offline push once the IM is logged in: reportToken() right away when it is, or
 * init() after the IM login.
 */
public class ImInitializer {

    private static ImInitializer instance;

    private String pushToken;
    /**
     * The token the IM last accepted. A token equal to it is not sent again.
     */
    private String reportedToken;

    public static synchronized ImInitializer getInstance() {
        if (instance == null) {
            instance = new ImInitializer();
        }
        return instance;
    }

    public synchronized void setPushToken(String token) {
        this.pushToken = token;
    }

    /** The IM has logged in: a token registered before now is reported. */
    public void init() {
        reportToken();
    }

    public synchronized void reportToken() {
        if (TextUtils.isEmpty(pushToken) || TextUtils.equals(pushToken, reportedToken)) {
            return;
        }
        // Before the IM login the token is only kept. init(), called after the login, sends it.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        // Copied so that a setPushToken during the call does not change what onSuccess records.
        final String token = pushToken;
        TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On error reportedToken stays as it was, so the next reportToken sends the token
                // again.
                LogUtil.errorWithTag("ImInitializer", "offline push token not taken: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                synchronized (ImInitializer.this) {
                    reportedToken = token;
                }
            }
        });
    }
}
