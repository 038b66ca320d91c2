/*
 * Holds five user fields as nullable strings, so any may be missing and none is parsed.
 */
package com.ixvavel.sixninexiu.bean

data class UserInfo(
    val credit: String?,
    val money: String?,
    val tokencoin: String?,
    val uid: String?,
    val wealth: String?
)
