package com.ixvavel.sixninexiu.common

class AppCacheData private constructor() {

    var firstValue = 0
    var secondValue = 0

    companion object {
        /**
         * The instance is created once, on first access, and the lazy initialisation is
         * synchronized across threads.
         */
        val instance: AppCacheData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppCacheData() }
    } 
    
}
