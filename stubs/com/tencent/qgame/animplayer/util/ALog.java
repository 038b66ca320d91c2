// Stand-in for the alpha-video player's logger (com.tencent.qgame.animplayer, a renderer that is
// not served): the app sets the debug switch and the sink; AnimView logs through it.
package com.tencent.qgame.animplayer.util;

public final class ALog {
    public static boolean isDebug = false;
    public static IALog log;

    private ALog() {
    }

    public static void d(String tag, String msg) {
        if (isDebug && log != null) {
            log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (log != null) {
            log.e(tag, msg);
        }
    }
}
