/*
 * Bundles update fields for one id; only password may be null.
 */
package com.example.vncenterid

data class UpdatePembeliRequest(
    val id: String,
    val nama_lengkap: String,
    val username: String,
    val email: String,
    val nomor_wa: String,
    val password: String?,
    val tambah_saldo: Double,
    val status: String
)
