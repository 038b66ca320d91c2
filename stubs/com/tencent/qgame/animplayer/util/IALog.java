// Stand-in for the alpha-video player's log sink (com.tencent.qgame.animplayer, a renderer that
// is not served).
package com.tencent.qgame.animplayer.util;

public interface IALog {
    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
