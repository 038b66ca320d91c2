/*
 * Holds one banner entry whose four string fields may all be null.
 */
package com.ixvavel.sixninexiu.bean

data class Banner(
    val act_url: String?,
    val banner: String?,
    val name: String?,
    val alert_banner: String?
)
