/*
 * Renders one OTP purchase card in the caller's column: a header row with service name and price,
 * a line with creation time and server, a divider, then a row pairing the phone number or tap
 * prompt (plus the OTP code on success) with a status badge. It keeps no state and reads only otp,
 * theme, isPending and lang.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Item riwayat OTP untuk buyer.
 */
@Composable
fun ColumnScope.RiwayatPembeliCardContent(
    otp: LaporanOTPData,
    theme: AppTheme,
    isPending: Boolean,
    lang: String
) {
    // The 16dp padding on the Box insets every row of the card.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Column {
            // SpaceBetween puts the service name at the start and the price at the end of the same
            // line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    getNamaLayanan(otp.layanan),
                    color = theme.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black
                )
                Text(
                    "Rp ${formatRp(otp.harga)}",
                    color = theme.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black
                )
            }
            Text(
                "${otp.created_at} • Server ${getDisplayServer(otp.server)}",
                color = theme.textSecondary,
                fontSize = 12.sp
            )

            // Alpha 0.1 on the secondary text color gives a faint rule, with 12dp of space above
            // and below.
            Divider(
                modifier = Modifier.padding(vertical = 12.dp),
                color = theme.textSecondary.copy(alpha = 0.1f)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // While isPending is true the phone number is hidden behind a tap prompt;
                    // otherwise a null nomor_hp shows as "-".
                    Text(
                        if (isPending) {
                            tr(lang, "Ketuk untuk Detail", "Tap for Details")
                        } else {
                            otp.nomor_hp ?: "-"
                        },
                        color = theme.textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The comparison is exact and case-sensitive, so only a status of "berhasil"
                    // shows the code line; a null otp_code then reads "OTP: -".
                    if (otp.status == "berhasil") {
                        Text(
                            "OTP: ${otp.otp_code ?: "-"}",
                            color = Color(0xFF0F9D58),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Black
                        )
                    }
                }

                // A null status falls back to "MENUNGGU". The badge reads only status and ignores
                // isPending.
                StatusBadge(otp.status ?: "MENUNGGU")
            }
        }
    }
}
