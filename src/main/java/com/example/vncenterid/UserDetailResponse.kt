/*
 * Pairs a required status string with an optional UserSaldoData, which may be null.
 */
package com.example.vncenterid

data class UserDetailResponse(
    val status: String,
    val data: UserSaldoData?
)
