/*
 * Groups banners, options, tips and user info into one immutable value.
 */
package com.ixvavel.sixninexiu.bean

/**
 * Only show_agreement has a default, 0; every other field must be passed, even when null.
 */
data class Data(
    val agreement_name: String?,
    val allow_other_money: Int,
    val banners: List<Banner>?,
    val forbid_tip: String?,
    val options: List<Option>?,
    val recharge_agreement: String?,
    val show_agreement: Int = 0,
    val tips: String?,
    val user_info: UserInfo?
)
