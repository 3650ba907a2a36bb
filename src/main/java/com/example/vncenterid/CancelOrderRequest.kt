package com.example.vncenterid

// Blueprint Pembatalan OTP
data class CancelOrderRequest(val user_id: String, val order_id: String, val server: Int, val harga: Double)
