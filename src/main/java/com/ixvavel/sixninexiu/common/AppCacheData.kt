package com.ixvavel.sixninexiu.common

class AppCacheData private constructor() {

    var firstValue = 0
    var secondValue = 0

    /** The message centre's push tip: 1 once the user closed it. */
    fun getPushNoticeState(): Int = firstValue

    fun setPushNoticeState(state: Int) {
        firstValue = state
    }

    /** The attention page's push tip: 1 once the user closed it. */
    fun getPushTipClosed(): Int = secondValue

    fun setPushTipClosed(closed: Int) {
        secondValue = closed
    }

    companion object {
        /**
         * The instance is created once, on first access, and the lazy initialisation is
         * synchronized across threads.
         */
        @get:JvmName("lazyInstance")
        val instance: AppCacheData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppCacheData() }

        @JvmStatic
        fun getInstance(): AppCacheData = instance
    } 
    
}
