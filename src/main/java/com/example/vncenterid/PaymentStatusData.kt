/*
 * Holds a single payment status string, which is never null here.
 */
package com.example.vncenterid

data class PaymentStatusData(
    val payment_status: String
)
