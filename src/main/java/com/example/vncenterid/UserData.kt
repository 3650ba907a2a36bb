/*
 * Holds user fields, all nullable; email, nomor_wa and status default to null when omitted.
 */
package com.example.vncenterid

data class UserData(
    val id: String?,
    val nama_lengkap: String?,
    val role: String?,
    val saldo: String?,
    val foto: String?,
    val username: String?,
    val email: String? = null,
    val nomor_wa: String? = null,
    val status: String? = null
)
