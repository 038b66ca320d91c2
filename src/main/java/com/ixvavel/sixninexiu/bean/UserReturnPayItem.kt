/*
 * Only status is a var, so it alone changes after construction; name, explain, form and img may be
 * null.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnPayItem(
    val id: Int,
    val name: String?,
    val gid: Long,
    val count: Int,
    val money: Int,
    val explain: String?,
    val form: String?,
    val img: String?,
    var status: Int)
