/*
 * Extends BaseResultInfo; data is nullable, so a null list differs from an empty one.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnLiveBean(
    val data: List<UserReturnLiveItem>?
) : BaseResultInfo()
