/*
 * Holds a top-up reply; only status is required, other fields nullable.
 */
package com.example.vncenterid

data class TopupResponse(
    val status: String,
    val invoice_code: String?, // Tanda ? berarti boleh kosong
    val total_amount: Int?,
    val qr_url: String?,
    val message: String?
)
