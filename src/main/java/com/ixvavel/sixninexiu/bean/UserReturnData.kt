/*
 * Holds three non-null Int values; none has a default, so each must be supplied.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnData(
    val old_user_v3 : Int,
    val is_come : Int,
    val game_status : Int
)
