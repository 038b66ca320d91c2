/*
 * Rejects a click as a fast repeat when it has the same button id as the last accepted click and
 * comes within the interval. Every other click is accepted and becomes the new reference. All
 * state is static, so every caller shares one last id and time.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Log;

public class FastClickGuard {

    public static final int BUTTON_ID_100 = 100;
    public static final int BUTTON_ID_110 = 110;
    public static final int BUTTON_ID_120 = 120;
    public static final int BUTTON_ID_130 = 130;
    public static final int BUTTON_ID_140 = 140;
    public static final int BUTTON_ID_150 = 150;

    private static long lastClickTime;
    private static long intervalMillis = 1000L; // 默认一秒
    private static int lastButtonId = -1;

    public static boolean checkFastDoubleClick() {
        return isFastDoubleClick(-1, intervalMillis);
    }

    public static boolean checkFastDoubleClickById(int buttonId) {
        return isFastDoubleClick(buttonId, intervalMillis);
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("Other","isFastDoubleClick: lastButtonId = " + FastClickGuard.lastButtonId + " lastClickTime  =   " + lastClickTime + "   timeD =   " + timeD + "   diff =  " + diff);
        // Example with diff 1000: id 110 is accepted at t=4400; id 110 again at t=5000 gives timeD
        // 600 and is rejected without moving the time, so the window still ends at 5400. A
        // different id passes at once, and lastClickTime > 0 lets the first click through.
        if (FastClickGuard.lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            LogUtil.infoWithTag("isFastDoubleClick","短时间内按钮多次触发");
            return true;
        } else {
            lastClickTime = time;
            FastClickGuard.lastButtonId = buttonId;
            return false;
        }
    }
}
