/*
 * Carries the order fields to send; both prices are typed as strings, not numbers.
 */
package com.example.vncenterid

data class OrderRequest(
    val user_id: String,
    val server: Int,
    val layanan: String,
    val negara: String,
    val operator: String,
    val price_usd: String,
    val harga_rp: String
)
