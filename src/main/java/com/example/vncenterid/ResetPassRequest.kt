/*
 * Pairs a required code string with a required password string.
 */
package com.example.vncenterid

data class ResetPassRequest(
    val code: String,
    val password: String
)
