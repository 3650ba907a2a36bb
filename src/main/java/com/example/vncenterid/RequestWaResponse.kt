/*
 * Only status is required; code, admin_wa and text may each be null.
 */
package com.example.vncenterid

data class RequestWaResponse(
    val status: String,
    val code: String?,
    val admin_wa: String?,
    val text: String?
)
