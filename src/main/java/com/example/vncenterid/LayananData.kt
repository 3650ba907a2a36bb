package com.example.vncenterid

// Service List models
data class LayananData(val kode: String?, val nama: String?, val logo: String?)
