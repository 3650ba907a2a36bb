package com.example.vncenterid

// -------------------- Order models --------------------
data class OrderData(
    val order_id: String,
    val nomor_hp: String,
    val layanan: String,
    val server: Int,
    val harga: Double,
    val created_at: String? = null
)
