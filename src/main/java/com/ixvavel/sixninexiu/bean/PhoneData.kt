package com.ixvavel.sixninexiu.bean

/**
 * 绑定手机号
 */
data class PhoneData(
    val header_tip: String? = null
)
