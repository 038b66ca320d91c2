/*
 * Two small UI helpers: a shared click debounce and a factory for a loading dialog.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class Utils {

    /**
     * Shared by every caller of isNotClickable, so clicks on different views debounce against each
     * other.
     */
    private static long lastClickTime;

    public static boolean isNotClickable() {
        long time = System.currentTimeMillis();//当前系统时间
        long timeD = time - lastClickTime;//当前事件与上次点击事件之差
        // A rejected click leaves lastClickTime unchanged. Clicks at 1000, 1400 and 1700 ms are
        // accepted, rejected and accepted, since 1700 - 1000 = 700. A clock moved backwards gives
        // a negative gap, which is accepted.
        if (0 < timeD && timeD < 600) {//如果时间差大于0且小于600，点击无效
            return true;
        }
        lastClickTime = time;//记录上一次点击事件
        return false;
    }

    //加载loading
    public static Dialog showProgressDialog (Context context, String des, boolean isCancel){
        // The dialog is returned unshown, so the caller must call show. The layout must contain
        // tipTextView.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(isCancel);
        loadingDialog.setCancelable(isCancel);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog_loading, null);
        loadingDialog.setContentView(view);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(des);
        return loadingDialog;
    }
}
