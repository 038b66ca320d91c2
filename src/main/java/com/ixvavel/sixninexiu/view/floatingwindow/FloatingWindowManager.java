/*
 * Coordinates the floating player between a live room activity, the overlay service and the
 * overlay permission prompt. Its static fields are shared state that the window controller reads
 * when it builds the window (room type, avatar, voice mode, anchor), and stopFloatingWindow resets
 * most of them. An instance bound to the host activity registers a receiver for
 * WINDOW_BROADCAST_ACTION. The service sends that broadcast when it lacks permission, and the
 * receiver shows a dialog that either turns the feature off and finishes the activity, or asks for
 * permission and starts the service once it is granted. unregisterReceiver undoes the registration
 * made in the constructor.
 */
package com.ixvavel.sixninexiu.view.floatingwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.FloatingWindowDialog;

public class FloatingWindowManager {
    public static final String WINDOW_BROADCAST_ACTION = "window_broad_cast";
    public static boolean hasPermission = false;
    public static boolean isVoiceMode = false;
    public static boolean isPlayingInBackground = false;
    public static boolean isReconnecting = false;
    public static String avatarUrl;
    /**
     * Room mode read by the controller, where 18 and 19 select the voice-room window;
     * stopFloatingWindow leaves it as it is.
     */
    public static int roomType;
    public static AnchorInfo anchorInfo;
    public static String roomName;
    public static int roomState = 0;
    private Activity hostActivity;
    private AuthorityService receiver;

    /**
     * Registers the receiver only for a non-null activity, so a manager built with null never
     * shows the permission dialog.
     */
    public FloatingWindowManager(Activity hostActivity) {
        this.hostActivity = hostActivity;
        if (hostActivity != null) {
            registerReceiver();
        }
    }

    private void showFloatingPermissionDialog() {
        // Skips the dialog when the host is missing or finishing, because a dialog cannot be shown
        // on it then.
        if (this.hostActivity != null && !this.hostActivity.isFinishing()) {
            try {
                final FloatingWindowDialog dialog = FloatingWindowDialog.create(this.hostActivity);
                dialog.show();
                dialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        // Type 1 turns the floating-window preference off and closes the room.
                        if (type == 1) {
                            AppPrefs.getInstance().setShowWindow(false);
                            UmengStatistics.onEvent("92002");
                            if (FloatingWindowManager.this.hostActivity != null) {
                                FloatingWindowManager.this.hostActivity.finish();
                            }
                        } else if (type == 2) {
                            // Type 2 opens the permission request; on return the dialog closes,
                            // and permission is checked again 500 ms later.
                            OverlayPermissionHelper.requestPermission(FloatingWindowManager.this.hostActivity, new OverlayPermissionHelper.OnPermissionResult() {

                                @Override
                                public void onResult() {
                                    dialog.dismiss();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!OverlayPermissionHelper.checkPermission(FloatingWindowManager.this.hostActivity)) {
                                                ToastUtils.show(" 权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                                                UmengStatistics.onEvent("92004");
                                            } else {
                                                // hasPermission is set first because
                                                // startFloatingService finishes the host only when
                                                // it is true.
                                                FloatingWindowManager.hasPermission = true;
                                                FloatingWindowManager.this.startFloatingService();
                                                UmengStatistics.onEvent("92003");
                                            }
                                            // The preference is switched on whether or not
                                            // permission was granted.
                                            AppPrefs.getInstance().setShowWindow(true);
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 需要判断权限，有权限时直接显示窗口并释放页面；
     * 无权限时启动悬浮窗口的服务，并显示申请权限的弹窗；之后页面并不摧毁
     */
    private void startFloatingService() {
        // Starts the service in both cases; without permission the service's show call broadcasts
        // back to this manager, which shows the dialog, and the host stays open.
        if (hostActivity == null) return;
        Intent intent = new Intent(hostActivity, FloatingWindowShowService.class);
        hostActivity.startService(intent);
        if (hasPermission) {
            hostActivity.finish();
        }
    }

    //关闭悬浮窗口的同时也要把窗口播放视频的控制条件清空，不能播放
    public static void stopFloatingWindow(Context context) {
        // Clears shared state so nothing keeps playing in the window; roomType and roomName are
        // not reset.
        hasPermission = false;
        isVoiceMode = false;
        isPlayingInBackground = false;
        isReconnecting = false;
        avatarUrl = null;
        anchorInfo = null;
        roomState = 0;

        if (MicConnectManager.getInstance() != null) {
            MicConnectManager.getInstance().release();
        }
        if (MBLiveRoomActivity.mVideoView != null)
            MBLiveRoomActivity.mVideoView.i();
        // With a null context only the state is reset, and the service is not stopped.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FloatingWindowShowService.class);
        // Stopping the service makes its onDestroy remove the overlay window.
        context.stopService(intent);
    }

    private void registerReceiver() {
        if (hostActivity == null) return;
        receiver = new AuthorityService();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WINDOW_BROADCAST_ACTION);
        // From Android 13 a receiver of the app's own broadcasts says that it is not exported
        // (required from target SDK 34).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            hostActivity.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver() {
        if (hostActivity == null) return;
        // Clearing receiver makes a second call do nothing instead of unregistering twice.
        if (receiver != null) {
            hostActivity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 更新权限管理中的权限状态
     */
    public void updatePermissionState() {
        // Brings hasPermission in line with the system setting and starts the service either way,
        // so either the window shows or the permission dialog comes up again.
        if (hostActivity == null) return;
        if (OverlayPermissionHelper.checkPermission(hostActivity)) {//开启悬浮窗权限
            hasPermission = true;
            startFloatingService();
        } else {    //关闭权限
            hasPermission = false;
            startFloatingService();
        }
    }

    /**
     * Inner class, so each receiver opens the dialog on the manager that registered it.
     */
    public class AuthorityService extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WINDOW_BROADCAST_ACTION.equals(intent.getAction())) {
                showFloatingPermissionDialog();
            }
        }

    }
}
