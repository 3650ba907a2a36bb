/*
 * Holds one theme's colors and brushes as an immutable value, so a variant comes from copy() with
 * changed fields.
 */
package com.example.vncenterid

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

data class AppTheme(
    val bgColors1: Color,
    val bgColors2: Color,
    val textColor: Color,
    val textSecondary: Color,
    val cardColor: Color,
    val inputColor: Color,
    val accentColor: Color,
    val accentGradient: List<Color>,
    val navColor: Color,
    val selectorBrush: Brush
)
