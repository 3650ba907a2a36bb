/*
 * Holds saldo as a nullable String, not a number, plus a nullable status.
 */
package com.example.vncenterid

data class UserSaldoData(
    val saldo: String?,
    val status: String?
)
