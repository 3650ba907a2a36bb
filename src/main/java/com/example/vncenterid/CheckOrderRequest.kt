package com.example.vncenterid

// Cek Status Order
data class CheckOrderRequest(val user_id: String, val order_id: String, val server: Int)
