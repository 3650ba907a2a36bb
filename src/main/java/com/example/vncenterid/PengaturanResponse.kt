/*
 * Pairs a non-null status with a message and data that may be null.
 */
package com.example.vncenterid

data class PengaturanResponse(
    val status: String,
    val message: String?,
    val data: PengaturanData?
)
