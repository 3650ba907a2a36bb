package com.example.vncenterid

// Dashboard
data class DashboardData(
    val total_topup: String?,
    val total_pendapatan: String?,
    val total_laba: String?
)
