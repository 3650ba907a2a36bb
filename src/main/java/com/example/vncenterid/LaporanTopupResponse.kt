/*
 * Response body holding the top-up invoices; data may be null.
 */
package com.example.vncenterid

data class LaporanTopupResponse(val status: String, val data: List<LaporanTopupData>?)
