/*
 * Shows the app name centred, then calls onFinished once after 1.5 seconds.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** The app's name for a moment, then onFinished. */
@Composable
fun SplashScreen(theme: AppTheme, onFinished: () -> Unit) {
    // Keyed on Unit, so recomposition does not restart the delay. If the splash leaves composition
    // first, the effect is cancelled and onFinished never runs.
    LaunchedEffect(Unit) {
        delay(1500)
        onFinished()
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("VN Center ID", color = theme.textColor, fontSize = 32.sp, fontWeight = FontWeight.Black)
    }
}
