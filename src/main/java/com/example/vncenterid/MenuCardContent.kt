/*
 * Lays out one menu card row, with a circled menu icon beside the bold menu name on the left and a
 * small select badge with a cart icon on the right, all colored from the given theme. As a
 * ColumnScope extension it can only be called inside a Column's content.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.MenuCardContent(theme: AppTheme, menuName: String, menuIcon: ImageVector, lang: String) {
    // SpaceBetween pushes the icon-and-name group to the start and the badge to the end of the
    // full-width row, while CenterVertically lines up the 48dp circle and the shorter badge on one
    // center line.
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // A 24dp icon in a 48dp circle leaves 12dp of inputColor showing on every side.
            Box(Modifier.size(48.dp).background(theme.inputColor, CircleShape), contentAlignment = Alignment.Center) {
                Icon(menuIcon, null, Modifier.size(24.dp), theme.accentColor)
            }
            Spacer(Modifier.width(16.dp))
            Text(menuName, color = theme.textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        // The background comes before the padding, so the rounded fill covers the 12dp by 6dp
        // padding around the badge content.
        Box(
            modifier = Modifier.background(theme.inputColor, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(Icons.Default.ShoppingCart, null, Modifier.size(14.dp), theme.accentColor)
                Spacer(Modifier.width(4.dp))
                // tr picks the label between the two given strings according to lang.
                Text(tr(lang, "Pilih", "Select"), color = theme.accentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
