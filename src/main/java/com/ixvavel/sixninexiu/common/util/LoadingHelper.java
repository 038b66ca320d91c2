package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixvavel.sixninexiu.bean.ActiveGuildGameResult;

/**
 * Shows the result of a guild activity (room message 501) in a dialog over the live room.
 */
public class LoadingHelper {

    private Activity activity;
    private AlertDialog dialog;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void showGuildGameResult(ActiveGuildGameResult result) {
        if (result == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String message = "本次活动共送出 " + result.getNum() + " 份，总价值 " + result.getTotalPrice()
                + "\n冲顶 " + result.getTopNum() + " 次，月亮 " + result.getMoonNum() + " 个，月亮卡 " + result.getMoonCardNum() + " 张";
        dialog = new AlertDialog.Builder(activity).setTitle("公会活动结果").setMessage(message)
                .setPositiveButton("确定", null).create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
