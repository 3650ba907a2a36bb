/*
 * Carries a single required tipe string and nothing else.
 */
package com.example.vncenterid

data class RequestWaRequest(
    val tipe: String
)
