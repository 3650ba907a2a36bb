package com.example.vncenterid

/**
 * Only password and foto may be null; the other three are non-null.
 */
data class ProfilData(
    val admin_id: String,
    val nama_lengkap: String,
    val username: String,
    val password: String?, // Bisa null
    val foto: String?      // Bisa null
)
