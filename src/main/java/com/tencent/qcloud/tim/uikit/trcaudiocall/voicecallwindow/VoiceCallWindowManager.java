/*
 * Coordinates the floating voice-call window from an Activity: it checks overlay permission,
 * starts or stops VoiceCallWindowShowService, and shows a permission dialog when the service
 * broadcasts BROAD_CAST_NAME. Call state lives in public static fields (time base, connected, mute
 * and hands-free flags, the other user, call type and room), so the window view can reopen the
 * call screen after the Activity is gone. The constructor registers a receiver on the Activity, so
 * each instance needs a matching unRegisterReceiver call. initDatas resets the shared state and
 * stops the service.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.dialog.BaseDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.CurrencyDialog;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.trcaudiocall.TrtcUserModel;

public class VoiceCallWindowManager {

    public VoiceCallWindowManager(Activity context) {
        this.mContext = context;
        registerReceiver();
    }

    public class AuthorityService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter set up in registerReceiver admits only this action, and the check keeps
            // any other intent delivered here from opening the dialog.
            if (BROAD_CAST_NAME.equals(intent.getAction())) {
                showDialog();
            }
        }
    }

    /**
     * With isResetView true it also zeroes the call timer, clears the connected and mute flags,
     * restores hands-free to true and sets the controller's video-call status to 1. Otherwise
     * those values survive and only the window, user, type and room fields are cleared. A null
     * context still resets the fields but skips stopping the service.
     */
    public static void initDatas(Context context, boolean isResetView) {
        if (isResetView) {
            mTime = 0;
            mIsTurnOnPhone = false;
            mIsMuteMic = false;
            mIsHandsFree = true;
            CustomAVCallUIController.getInstance().setmCurrentVideoCallStatus(1);
        }
        mIsSwitchDesktop = false;
        mIsShowFloatView = false;
        mTrtcUserModel = null;
        mCallType = 0;
        mRoomId = 0;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VoiceCallWindowShowService.class);
        context.stopService(intent);
    }


    private Activity mContext;
    private AuthorityService mReceiver;
    public static final String BROAD_CAST_NAME = "window_broad_cast";

    /**
     * Set by isStartWindow from the permission check; startWindow finishes the Activity only when
     * it is true.
     */
    public static boolean mIsShowFloatView;
    /**
     * Call start in milliseconds; the view shows (now - mTime) / 1000 seconds while mIsTurnOnPhone
     * is true.
     */
    public static long mTime;
    public static boolean mIsTurnOnPhone;
    public static boolean mIsMuteMic;
    public static boolean mIsHandsFree = true;
    public static TrtcUserModel mTrtcUserModel;
    public static int mCallType;
    public static int mRoomId;
    public static boolean mIsSwitchDesktop;

    private void registerReceiver() {
        if (mContext == null) {
            return;
        }
        mReceiver = new AuthorityService();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROAD_CAST_NAME);
        // From Android 13 a receiver of the app's own broadcasts says that it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 启动弹出窗口
     */
    private void showDialog() {
        // A finishing Activity can no longer host a dialog, so none is built then; an exception
        // from building it is only logged.
        if (mContext != null && !mContext.isFinishing()) {
            try {
                CurrencyDialog.create(mContext, 0.8F)
                        .setTitleText(mContext.getString(R.string.tips_guid_mic_window))
                        .setText("\u6682\u4e0d\u5f00\u542f", "\u5f00\u542f")
                        .setOnClickCallback(new BaseDialog.OnClickCallback() {
                            @Override
                            public void onClickType(int type) {
                                // Only type 2 requests overlay permission through
                                // VoiceCallWindowUtils; any other type does nothing here.
                                if (type == 2) {
                                    VoiceCallWindowUtils.getInstance().applyPermission(mContext);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startWindow() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, VoiceCallWindowShowService.class);
        mContext.startService(intent);
        // The service is started either way. The Activity is closed only when the bubble can be
        // shown, so without permission the call screen stays open.
        if (mIsShowFloatView) {
            mContext.finish();
        }
    }

    public void isStartWindow() {
        if (mContext == null) {
            return;
        }
        // The permission result is stored before startWindow reads it; the service checks
        // permission again itself when it starts.
        if (VoiceCallWindowUtils.getInstance().applyOrShowFloatWindow(mContext)) {
            mIsShowFloatView = true;
            startWindow();
        } else {
            mIsShowFloatView = false;
            startWindow();
        }
    }


    public void unRegisterReceiver() {
        if (mContext == null) {
            return;
        }
        // The receiver is cleared after the first call, so a repeated call does not unregister
        // twice, which would throw.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
