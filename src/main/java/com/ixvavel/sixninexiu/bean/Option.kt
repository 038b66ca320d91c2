/*
 * Holds one option's values; selected is the only var, so it can be toggled in place.
 */
package com.ixvavel.sixninexiu.bean

data class Option(
    val amount: Int,
    val money: Int,
    val type: String,
    val itemType: Int,
    var selected: Boolean
)
