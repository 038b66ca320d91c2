package com.ixvavel.sixninexiu.bean

/**
 * 账号认证数据
 * */
data class AccountCertifyData(
    val bind_phone: PhoneData? = null,
    val update_phone: UpdatePhoneData? = null,
    val set_pwd: SetPwdData? = null,
    val forget_pwd: ForgetPwdData? = null,
    val certify_info: CertifyInfo? = null
)
