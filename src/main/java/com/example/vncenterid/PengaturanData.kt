/*
 * Holds nine nullable string values; every field, including fee, is text and may be absent.
 */
package com.example.vncenterid

data class PengaturanData(
    val payment_gateway: String?,
    val api_vncenterid: String?,
    val api_digitalolshop: String?,
    val api_otpinstan: String?,
    val kontak_email: String?,
    val kontak_telegram: String?,
    val kontak_wa: String?,
    val kontak_wa_cs: String?,
    val fee: String?
)
