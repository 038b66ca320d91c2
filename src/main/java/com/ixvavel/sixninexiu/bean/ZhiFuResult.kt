/*
 * Holds a response's integer code, an optional Data payload and an optional message.
 */
package com.ixvavel.sixninexiu.bean

data class ZhiFuResult(
        val code: Int,
        val `data`: Data?,
        val message: String?
)
