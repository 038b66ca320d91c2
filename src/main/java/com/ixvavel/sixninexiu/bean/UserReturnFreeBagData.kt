/*
 * Bundles a returning user's info with their gift item list; both are non-null.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnFreeBagData(
    val userInfo: UserReturnInfo,
    val giftInfo: List<GiftReturnItem>
)
