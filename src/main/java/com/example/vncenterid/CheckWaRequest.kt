package com.example.vncenterid

// Cek apakah kode WA sudah dikirim
data class CheckWaRequest(val code: String)
