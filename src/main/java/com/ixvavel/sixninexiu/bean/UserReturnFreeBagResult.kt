/*
 * Extends BaseResultInfo with a nullable free-bag payload, so callers must null-check data.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnFreeBagResult(
    val data: UserReturnFreeBagData?
) : BaseResultInfo()
