/*
 * Forwards the animation player's debug, info and error log calls unchanged to Android's Log at
 * the matching level, keeping each tag.
 */
package com.ixvavel.sixninexiu.view.alphaVideo

import android.util.Log

import com.tencent.qgame.animplayer.util.IALog

class LogAdapter : IALog {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
