/*
 * Draws the body of a service card as a centered vertical stack: a 56 dp logo avatar, the service
 * name in bold, and a full-width rounded box holding a cart icon with a select label. All colors
 * come from the given theme, and layanan supplies the logo inputs and the name.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the values read during composition; lang is used only for the label in the select box.
 */
class BeliLayananCardContent(
    private val layanan: LayananData,
    private val theme: AppTheme,
    private val lang: String
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called with a ColumnScope receiver,
     * such as inside a Column's content lambda; the body itself never uses that receiver.
     */
    @Composable
    fun ColumnScope.Content() {
        // The inner column fills the width with 12 dp padding and centers each child horizontally,
        // so the logo, name and select box share one axis.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 1. KOTAK INDIVIDU LOGO
            ServiceLogoAvatar(
                kode = layanan.kode,
                nama = layanan.nama,
                logoUrl = layanan.logo,
                modifier = Modifier.size(56.dp)
            )

            // The name below shows empty text when nama is null and is held to one line.
            Spacer(modifier = Modifier.height(8.dp))

            // 2. NAMA LAYANAN
            Text(
                text = layanan.nama ?: "",
                color = theme.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(12.dp))

            // 3. KOTAK INDIVIDU PILIH
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(theme.inputColor, RoundedCornerShape(8.dp))
                    .border(1.dp, theme.textSecondary.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null content description leaves the icon out of accessibility
                    // announcements; the label beside it carries the meaning.
                    Icon(Icons.Filled.ShoppingCart, null, modifier = Modifier.size(16.dp), tint = theme.accentColor)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(tr(lang, "Pilih", "Select"), color = theme.accentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
