/*
 * Holds certification settings as immutable data.
 */
package com.ixvavel.sixninexiu.bean

/**
 * Only show_agreement and wait_time must be given; every text field defaults to null.
 */
data class CertifyInfo(
    val show_agreement: Int,
    val certify_agreement: String? = null,
    val agreement_tip: String? = null,
    val agreement_name: String? = null,
    val header_tip: String? = null,
    val certify_tip: String? = null,
    val footer_tip: String? = null,
    val loadding_tip: String? = null,
    val wait_time: Int
)
