/*
 * Wraps an order reply: a status, an optional message and optional OrderData.
 */
package com.example.vncenterid

data class OrderResponse(
    val status: String,
    val message: String?,
    val data: OrderData?
)
