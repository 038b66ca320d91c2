/*
 * Extends BaseResultInfo with a nullable UserReturnData payload that needs a null check before
 * reading.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnPayTaskBean(
    val data: UserReturnData?
) : BaseResultInfo()
