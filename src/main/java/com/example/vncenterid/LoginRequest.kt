package com.example.vncenterid

// Login dengan nomor WhatsApp dan password
data class LoginRequest(val no_wa: String, val password: String)
