package com.example.vncenterid

// --- GET HARGA ---
data class HargaData(val nama: String, val harga: Double, val stok: String, val provider_id: String?, val price_usd: String?)
