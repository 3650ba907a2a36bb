/*
 * Pairs a status string with an optional, nullable list of NegaraData entries.
 */
package com.example.vncenterid

data class NegaraResponse(
    val status: String,
    val data: List<NegaraData>?
)
