/*
 * Status and message are never null; only foto may be null.
 */
package com.example.vncenterid

data class ProfilUpdateResponse(
    val status: String,
    val message: String,
    val foto: String?
)
