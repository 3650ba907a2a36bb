/*
 * Formatting helpers shared by the pages: rupiah amounts, server numbers and service names.
 */
package com.example.vncenterid

import java.text.NumberFormat
import java.util.Locale

/** Rupiah amount with dots between thousands, from a number or its text; anything else is 0. */
fun formatRp(value: Any?): String {
    // Fractions are cut off, not rounded. For example, "15000.9" becomes 15000 and shows as
    // "15.000", while "abc" or null shows as "0".
    val n = value?.toString()?.toDoubleOrNull() ?: 0.0
    // The id-ID locale groups thousands with ".".
    return NumberFormat.getIntegerInstance(Locale("id", "ID")).format(n.toLong())
}

/** The server number shown to buyers for the provider server the app calls actualServer. */
fun getDisplayServer(server: Int?): String = when (server) {
    2 -> "1"
    5 -> "2"
    else -> server?.toString() ?: "-"
}

private val namaLayanan = mapOf(
    "wa" to "WhatsApp", "tg" to "Telegram", "fb" to "Facebook", "ig" to "Instagram",
    "go" to "Google", "tw" to "Twitter", "sh" to "Shopee", "tk" to "TikTok"
)

/** The service's name for its code; an unknown code is shown as it is. */
fun getNamaLayanan(kode: String?): String = namaLayanan[kode?.lowercase()] ?: kode ?: "-"
