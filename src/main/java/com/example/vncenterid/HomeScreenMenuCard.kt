/*
 * Draws one menu card as a box with the theme's gradient and a translucent white rounded border.
 * Inside it, a faded oversized icon sits beneath a centered circular icon badge and bold label.
 * The theme gradient, the icon and the name are all fixed at construction. The same icon appears
 * twice, once as background decoration and once inside the badge.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card content for a home screen menu entry: gradient background, a large faded icon in the
// bottom-end corner and the icon with the menu name centered on top.
internal class HomeScreenMenuCard(private val theme: AppTheme, private val menuIcon: ImageVector, private val menuName: String) {

    @Composable
    fun invoke(
        cardScope: ColumnScope,
    ) {
        // Box children are drawn in declaration order, so the faded icon is painted first and the
        // centered column covers it. The border is drawn with 24.dp rounded corners over the
        // gradient fill.
        Box(modifier = Modifier.fillMaxSize().background(Brush.linearGradient(colors = theme.accentGradient)).border(1.dp, Color.White.copy(alpha = 0.30f), RoundedCornerShape(24.dp)), contentAlignment = Alignment.TopStart) {
            // Aligned to the bottom-end corner and then shifted 15.dp right and down, so part of
            // the 80.dp icon reaches past the card's bottom and right edges. The 10% alpha keeps
            // it as a faint watermark.
            Icon(imageVector = menuIcon, contentDescription = null, modifier = Modifier.size(80.dp).align(Alignment.BottomEnd).offset(15.dp, 15.dp), tint = Color.White.copy(alpha = 0.10f))
            // Fills the whole card and centers the badge and the label in both directions,
            // regardless of the outer box's TopStart alignment.
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                // A 48.dp circle at 20% white; the 26.dp icon inside leaves (48 − 26) / 2 = 11.dp
                // of margin on each side.
                Box(modifier = Modifier.size(48.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.20f)), contentAlignment = Alignment.Center) {
                    Icon(imageVector = menuIcon, contentDescription = null, modifier = Modifier.size(26.dp), tint = Color.White)
                }
                Spacer(modifier = Modifier.height(10.dp))
                // TextAlign.Center only changes anything when the name wraps onto several lines,
                // because the column already centers a single line.
                Text(text = menuName, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }

        }
    }




}
