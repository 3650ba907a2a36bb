/*
 * Gson fills this plain status-and-message reply, which many API calls share.
 */
package com.example.vncenterid

data class BaseResponse(val status: String, val message: String)
