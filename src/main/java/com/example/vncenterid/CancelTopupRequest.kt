package com.example.vncenterid

// Blueprint Pembatalan Invoice Deposit
data class CancelTopupRequest(val user_id: String, val invoice_id: String)
