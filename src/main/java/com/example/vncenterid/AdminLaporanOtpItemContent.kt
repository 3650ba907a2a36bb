/*
 * Renders one OTP report entry for an admin list as two rows split by a divider: name and price on
 * top, then service, number, status and code below. Null fields fall back to placeholder text, so
 * the layout keeps the same shape before the data arrives.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Divider
import androidx.compose.material3.Text

class AdminLaporanOtpItemContent(
    private val theme: AppTheme,
    private val otp: LaporanOTPData,
    private val lang: String
) {

    /**
     * Declared as a ColumnScope extension, so it must be invoked inside a caller's Column, and the
     * two rows and divider stack vertically in that column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null full name shows the fixed label "Pengguna".
            Text(
                text = otp.nama_lengkap ?: "Pengguna",
                color = theme.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The price goes through formatRp and gets an "Rp " prefix.
            Text(
                text = "Rp ${formatRp(otp.harga)}",
                color = theme.accentColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black
            )
        }
        // The divider uses the accent color at 30% alpha, so it is fainter than the price text.
        Divider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = theme.accentColor.copy(alpha = 0.3f)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // The service and server parts come from getNamaLayanan and getDisplayServer,
                // joined by the literal word "Server".
                Text(
                    text = "${getNamaLayanan(otp.layanan)} Server ${getDisplayServer(otp.server)}",
                    color = theme.textSecondary,
                    fontSize = 13.sp
                )
                // Until a phone number is set, this shows a waiting message in the language picked
                // by lang.
                Text(
                    text = otp.nomor_hp ?: tr(lang, "Menunggu...", "Waiting..."),
                    color = theme.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                // A null status is passed to the badge as "MENUNGGU".
                StatusBadge(otp.status ?: "MENUNGGU")
                // A null OTP code shows "-".
                Text(
                    text = otp.otp_code ?: "-",
                    color = Color(0xFF00E676),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
        }
    }
}
