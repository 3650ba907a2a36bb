/*
 * Wraps a top-up check result: a status string, an optional message and optional PaymentStatusData
 * details.
 */
package com.example.vncenterid

data class CheckTopupResponse(val status: String, val message: String?, val data: PaymentStatusData?)
