/*
 * Bundles five required strings: a code, name, username, email and password.
 */
package com.example.vncenterid

data class RegisterRequest(
    val code: String,
    val nama_lengkap: String,
    val username: String,
    val email: String,
    val password: String
)
