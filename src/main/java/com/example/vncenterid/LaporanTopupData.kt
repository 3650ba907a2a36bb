package com.example.vncenterid

// One top-up invoice, in the buyer's history and the admin report
data class LaporanTopupData(
    val invoice_id: String?,
    val nama_lengkap: String?,
    val amount: Double?,
    val total_amount: Double?,
    val status: String?,
    val created_at: String?
)
