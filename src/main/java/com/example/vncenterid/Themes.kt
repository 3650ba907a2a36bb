/*
 * Builds the selectable palettes and the animated backdrop. The theme helper turns raw colour
 * values into an AppTheme and derives the accent gradient and its brush from accent and accent2.
 * AnimatedBackground animates a float and returns a gradient brush of the two background colours
 * whose endpoints move with it.
 */
package com.example.vncenterid

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

private fun theme(bg1: Long, bg2: Long, text: Long, text2: Long, card: Long, input: Long, accent: Long, accent2: Long, nav: Long): AppTheme {
    // One list feeds both the gradient field and the horizontal brush, so the two always match.
    val gradient = listOf(Color(accent), Color(accent2))
    return AppTheme(
        Color(bg1), Color(bg2), Color(text), Color(text2), Color(card), Color(input),
        Color(accent), gradient, Color(nav), Brush.horizontalGradient(gradient)
    )
}

/** The palettes the theme switch offers; MainActivity keeps the chosen index. */
val allThemes = listOf(
    theme(0xFF0F172A, 0xFF1E293B, 0xFFF8FAFC, 0xFF94A3B8, 0xFF1E293B, 0xFF334155, 0xFF38BDF8, 0xFF6366F1, 0xFF0B1120),
    theme(0xFFF8FAFC, 0xFFE2E8F0, 0xFF0F172A, 0xFF475569, 0xFFFFFFFF, 0xFFF1F5F9, 0xFF0D9488, 0xFF2563EB, 0xFFFFFFFF),
    theme(0xFF1A0B2E, 0xFF2D1B4E, 0xFFFDF4FF, 0xFFC4B5FD, 0xFF2D1B4E, 0xFF3B2667, 0xFFE879F9, 0xFFF97316, 0xFF12071F)
)

/** The screen's background: the theme's two background colours, drifting slowly. */
@Composable
fun AnimatedBackground(theme: AppTheme): Brush {
    // The value runs linearly from 0 to 1000 in 8000 ms, then reverses, so a full back-and-forth
    // takes 16 seconds.
    val shift by rememberInfiniteTransition(label = "bg").animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(8000, easing = LinearEasing), RepeatMode.Reverse),
        label = "bgShift"
    )
    // The start is (shift, 0) and the end is offset by (1500, 2500). At shift 0 the gradient runs
    // from (0,0) to (1500,2500); at 1000 it runs from (1000,0) to (2500,2500).
    return Brush.linearGradient(listOf(theme.bgColors1, theme.bgColors2), Offset(shift, 0f), Offset(shift + 1500f, 2500f))
}
