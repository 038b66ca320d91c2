/*
 * Holds the name and img strings of one entry in the freeBag list of UserReturnActiveData.
 */
package com.ixvavel.sixninexiu.bean

data class GiftReturnItem(
    val name: String,
    val img: String
)
