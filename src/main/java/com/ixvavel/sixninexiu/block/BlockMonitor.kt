/*
 * Hooks main-looper message logging into LooperMessagePrinter, which reacts to the two marker
 * prefixes below.
 */
package com.ixvavel.sixninexiu.block

import android.os.Looper

class BlockMonitor {

    companion object {
        const val DISPATCHING_MARKER = ">>>>> Dispatching"
        const val FINISHED_MARKER = "<<<<< Finished"
    }

    fun installMonitor() {
        Looper.getMainLooper().setMessageLogging(LooperMessagePrinter)
    }

}
