/*
 * Pairs an integer game_status with a Long time; neither field can be null.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnGameLuckdraw(
    val game_status: Int,
    val time: Long
)
