/*
 * over_time and money are required, but list defaults to null when the constructor omits it.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnPayData(
    val over_time : Long,
    val list : List<UserReturnPayItem>? = null,
    val money : Int
)
