/*
 * A request body whose target defaults to "all" when a caller leaves it out.
 */
package com.example.vncenterid

data class BroadcastRequest(val title: String, val body: String, val target: String = "all")
