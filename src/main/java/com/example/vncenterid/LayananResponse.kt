/*
 * Response body holding a server's list of services; data may be null.
 */
package com.example.vncenterid

data class LayananResponse(val status: String, val data: List<LayananData>?)
