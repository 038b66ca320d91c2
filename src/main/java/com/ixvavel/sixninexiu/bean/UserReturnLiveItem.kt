/*
 * One entry with non-null rid and uid, while its text fields and age may be null.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnLiveItem(
    val nickname: String?,
    val rid: Int,
    val phonehallposter: String?,
    val sex: String?,
    val age: Int?,
    val city: String?,
    val uid: Long
)
