package com.example.vncenterid

// Detail Order
data class CheckData(val status: String, val otp: String?, val sms: String?)
