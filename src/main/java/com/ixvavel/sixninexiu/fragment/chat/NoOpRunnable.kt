/*
 * Singleton Runnable whose run method does nothing when invoked.
 */
package com.ixvavel.sixninexiu.fragment.chat

internal object NoOpRunnable : Runnable {
    override fun run() {

    }
}
