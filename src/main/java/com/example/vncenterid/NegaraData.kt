package com.example.vncenterid

// Country List models
data class NegaraData(
    val id: String?,
    val server: String?,
    val kode: String?,
    val nama: String?,
    val logo: String?
)
