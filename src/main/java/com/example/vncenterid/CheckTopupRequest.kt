package com.example.vncenterid

// Cek Status Top Up
data class CheckTopupRequest(val user_id: String, val invoice_id: String)
