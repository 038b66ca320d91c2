package com.ixvavel.sixninexiu.bean

/**
 * 账号认证数据
 * */
data class AccountCertifyResult(
    val data: AccountCertifyData? = null
)
