/*
 * Response body holding the list of OTP orders; data may be null.
 */
package com.example.vncenterid

data class LaporanOTPResponse(val status: String, val data: List<LaporanOTPData>?)
