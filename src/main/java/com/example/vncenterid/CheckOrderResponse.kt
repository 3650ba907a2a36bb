/*
 * Wraps an order check result: a status string, an optional message and optional CheckData
 * details.
 */
package com.example.vncenterid

data class CheckOrderResponse(val status: String, val message: String?, val data: CheckData?)
