/*
 * data defaults to null, so UserReturnPayResult() builds a result with no payload.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnPayResult(
    val data: UserReturnPayData? = null
) : BaseResultInfo()
