/*
 * Pairs a user_id string with amount, a whole-number Int rather than text.
 */
package com.example.vncenterid

data class TopupRequest(
    val user_id: String,
    val amount: Int
)
