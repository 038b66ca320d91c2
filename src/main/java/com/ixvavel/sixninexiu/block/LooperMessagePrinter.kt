package com.ixvavel.sixninexiu.block

import android.util.Printer

// Starts monitoring when the main looper begins dispatching a message and stops when it finishes.
internal object LooperMessagePrinter : Printer {

    /**
     * s may be null. Null lines and lines matching neither marker leave the monitor untouched.
     */
    override fun println(s: String?) {
        if (s?.startsWith(BlockMonitor.DISPATCHING_MARKER) == true) {
            LogMonitor.getInstance().start()
        }
        if (s?.startsWith(BlockMonitor.FINISHED_MARKER) == true) {
            LogMonitor.getInstance().cancel()
        }
    }

}
