/*
 * Holds a status string plus a list of HargaData entries that may be null.
 */
package com.example.vncenterid

data class HargaResponse(val status: String, val data: List<HargaData>?)
