package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

/**
 * The notice before a broadcast starts: once the anchor agrees, the room entry goes on
 * (LiveRoomEntryUtils.enterLiveRoom).
 */
public class NoticeDialogHelper {

    private static final String NOTICE = "开播前请确认：直播内容须遵守法律法规与平台规范，禁止违规内容，违者将被处罚。";

    private NoticeDialogHelper() {
    }

    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonUtils.showTwoButtonRemindDialog(activity, "同意并开播", "取消", NOTICE, 1, 0, true,
                new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String confirmMsg) {
                        LiveRoomEntryUtils.enterLiveRoom(activity);
                    }

                    @Override
                    public void cancle() {
                    }
                });
    }
}
