/*
 * All state is static. init stores the application context and configs, starts the IM SDK, and
 * registers the two SDK listeners held in constants. login forwards to the SDK and, on success,
 * stores the user signature in the general config and refreshes the conversation list before
 * reporting back. login stores the signature only if init has already set sConfigs. IM event
 * listeners are collected without duplicates and are notified from copies of the list.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the IM SDK and keeps the UIKit's own message listener: each new message goes to the open
 * chat, the conversation list and the voice-call controller. The session events of the SDK go to
 * the IM event listeners.
 */
public class TUIKitImpl {
    /**
     * Passed as the module name to a callback's onError.
     */
    private static final String TAG = "TUIKitImpl";

    /** True once the IM SDK has been started by init. */
    public static boolean isInitTimSDK = false;

    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    private static final TIMMessageListener sMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            C2CChatManagerKit.getInstance().onReceiveMessages(msgs);
            ConversationManagerKit.getInstance().onRefreshConversation();
            CustomAVCallUIController.getInstance().onNewMessage(msgs);
            // Returns false so the messages are not marked as handled, and other message listeners
            // registered with the SDK still receive them.
            return false;
        }
    };

    private static final TIMUserStatusListener sUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            // Iterates over a copy, so a listener that adds another listener during the callback
            // cannot break the loop with a concurrent modification.
            for (IMEventListener l : new ArrayList<>(sIMEventListeners)) {
                l.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            for (IMEventListener l : new ArrayList<>(sIMEventListeners)) {
                l.onUserSigExpired();
            }
        }
    };

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // Falls back to the given context when it has no application context, so sAppContext is
        // never null after init.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfigs = configs;
        // Records whether the SDK started; the listeners below are added even when the SDK reports
        // failure.
        isInitTimSDK = TIMManager.getInstance().init(sAppContext, configs.getSdkConfig());
        TIMManager.getInstance().addMessageListener(sMessageListener);
        TIMManager.getInstance().setUserStatusListener(sUserStatusListener);
    }

    public static void login(final String userid, final String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(TAG, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (sConfigs != null) {
                    // Only a successful login stores the signature, so a failed attempt leaves the
                    // previous one in place.
                    sConfigs.getGeneralConfig().setUserSig(usersig);
                }
                // The conversation list of the new session.
                ConversationManagerKit.getInstance().onRefreshConversation();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Ignores null and any listener already added, so each listener hears each event once.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    static void setAppContext(Context context) {
        // Overwrites whatever init stored; a context set before init is replaced when init runs.
        sAppContext = context;
    }
}
