/*
 * Loads the user's order history into listData once per userId and draws one card per entry. Only
 * entries whose status is "menunggu" are clickable. A tap builds an OrderData with "", 0 and 0.0
 * for missing fields and passes it to onOpenOrder.
 */
package com.example.vncenterid

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The buyer's OTP orders, newest first; a pending one opens its order page. */
@Composable
fun RiwayatPembeliPage(theme: AppTheme, lang: String, userId: String, onOpenOrder: (OrderData) -> Unit) {
    val listData = remember { mutableStateOf<List<LaporanOTPData>>(emptyList()) }
    LaunchedEffect(userId) {
        // A failed load is ignored and the list stays empty.
        try { loadRiwayatPembeli(userId, listData) } catch (e: Exception) { }
    }
    AppPage(theme, tr(lang, "Riwayat OTP", "OTP History")) {
        listData.value.forEach { otp ->
            val isPending = otp.status == "menunggu"
            // enabled = isPending makes other entries ignore taps.
            val open = Modifier.clickable(enabled = isPending) {
                onOpenOrder(OrderData(otp.order_id ?: "", otp.nomor_hp ?: "", otp.layanan ?: "", otp.server ?: 0, otp.harga ?: 0.0, otp.created_at))
            }
            AppCard(theme, open) { RiwayatPembeliCardContent(otp, theme, isPending, lang) }
        }
    }
}
