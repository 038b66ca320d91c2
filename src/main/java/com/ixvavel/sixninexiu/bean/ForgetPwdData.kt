package com.ixvavel.sixninexiu.bean

/**
 * 找回密码
 */
data class ForgetPwdData(
    val verify_tip: String? = null,
    val update_tip: String? = null
)
