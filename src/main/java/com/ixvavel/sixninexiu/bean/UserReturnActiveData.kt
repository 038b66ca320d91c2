/*
 * Groups recharge, freeBag and game data; only rechargeList may be null, freeBag and gameList must
 * be present.
 */
package com.ixvavel.sixninexiu.bean

data class UserReturnActiveData(
    val rechargeList: UserReturnPayData?,
    val freeBag: List<GiftReturnItem>,
    val gameList: UserReturnGameLuckdraw
)
