/*
 * Extends BaseResultInfo with a non-null payload, data, of type UserReturnActiveData.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnActiveResult(
    val data: UserReturnActiveData
) : BaseResultInfo()
