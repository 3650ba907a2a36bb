/*
 * Pairs a status string with a phone number that may be null.
 */
package com.example.vncenterid

data class CheckWaResponse(val status: String, val phone: String?)
