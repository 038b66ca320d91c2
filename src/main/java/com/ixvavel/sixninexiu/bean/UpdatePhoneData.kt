package com.ixvavel.sixninexiu.bean

/**
 * 更换手机号
 */
data class UpdatePhoneData(
    val verify_tip: String? = null,
    val update_tip: String? = null
)
