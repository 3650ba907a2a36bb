/*
 * Draws a circular avatar on a fixed background colour, which shows behind both the logo and the
 * letter.
 */
package com.example.vncenterid

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A service's logo from logoUrl; until it has one, a plain circle with the service's initial. */
@Composable
fun ServiceLogoAvatar(kode: String?, nama: String?, logoUrl: String?, modifier: Modifier = Modifier) {
    val logo = rememberUrlImage(logoUrl)
    Box(modifier.clip(CircleShape).background(Color(0xFF546E7A)), contentAlignment = Alignment.Center) {
        if (logo != null) Image(logo, nama, Modifier.matchParentSize())
        else Text((nama ?: kode ?: "?").take(1).uppercase(), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}
