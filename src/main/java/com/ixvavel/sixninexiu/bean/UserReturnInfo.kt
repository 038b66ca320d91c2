/*
 * Holds a nullable nickname and a non-null Long leave_days count for a user.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnInfo(
    val nickname: String?,
    val leave_days: Long
)
