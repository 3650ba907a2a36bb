/*
 * Maps a status string to one of three chip colours and shows it in capitals.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** An order's or invoice's status as a coloured chip: done green, cancelled red, else waiting amber. */
@Composable
fun StatusBadge(status: String) {
    // The status is lowercased before matching, so "PAID" matches "paid". Any other value, such as
    // "menunggu", "pending" or an empty string, gets the else colour.
    val color = when (status.lowercase()) {
        "berhasil", "paid", "selesai" -> Color(0xFF0F9D58)
        "batal", "dibatalkan", "cancelled", "expired" -> Color(0xFFD32F2F)
        else -> Color(0xFFF57C00)
    }
    Text(
        status.uppercase(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.background(color, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 3.dp)
    )
}
