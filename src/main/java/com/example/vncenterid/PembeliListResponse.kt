/*
 * Pairs a status string with an optional, nullable list of UserData records.
 */
package com.example.vncenterid

data class PembeliListResponse(
    val status: String,
    val data: List<UserData>?
)
