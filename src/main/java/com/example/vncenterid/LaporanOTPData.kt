package com.example.vncenterid

// One OTP order, in the buyer's history and the admin report
data class LaporanOTPData(
    val order_id: String?,
    val nama_lengkap: String?,
    val harga: Double?,
    val layanan: String?,
    val server: Int?,
    val nomor_hp: String?,
    val status: String?,
    val otp_code: String?,
    val created_at: String?
)
