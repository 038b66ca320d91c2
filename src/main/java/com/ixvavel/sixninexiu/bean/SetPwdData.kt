package com.ixvavel.sixninexiu.bean

/**
 * 设置密码
 */
data class SetPwdData(
    val verify_tip: String? = null,
    val update_tip: String? = null
)
