/*
 * Shows one bought number and asks the server about it every 3 seconds until the order has an OTP
 * or its status is "batal". The poll runs in a LaunchedEffect keyed on order.order_id and writes
 * each successful answer into check, which recomposes the page. While check has no otp, the page
 * shows the cancel button; once an otp arrives, it shows the code and the SMS text instead.
 * Cancelling hands isCancelling to cancelActiveOrder, and on success it passes the cancelled
 * order's harga to onSaldoUpdated with false, then calls onBack.
 */
package com.example.vncenterid

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The bought number, waiting for its SMS code; it can be cancelled once the server allows it. */
@Composable
fun ActiveOrderPage(theme: AppTheme, lang: String, userId: String, order: OrderData, onSaldoUpdated: (Double, Boolean) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var check by remember { mutableStateOf<CheckData?>(null) }
    val isCancelling = remember { mutableStateOf(false) }
    LaunchedEffect(order.order_id) {
        // Before the first answer, check is null, so both tests pass and the first request goes
        // out at once.
        while (check?.otp.isNullOrEmpty() && check?.status != "batal") {
            try {
                val res = ApiClient.instance.checkOrder(CheckOrderRequest(userId, order.order_id, order.server))
                // An error response or a body without data leaves check as it was, so the loop
                // simply asks again.
                if (res.isSuccessful) res.body()?.data?.let { check = it }
            } catch (e: Exception) {
                // Asked again at the next tick
            }
            // The wait follows every attempt, failed or not. It is also where the loop stops when
            // the page leaves composition and the effect is cancelled.
            delay(3000)
        }
    }
    AppPage(theme, getNamaLayanan(order.layanan)) {
        Text(order.nomor_hp, color = theme.textColor, fontSize = 26.sp, fontWeight = FontWeight.Black)
        Text("Rp ${formatRp(order.harga)} • Server ${getDisplayServer(order.server)}", color = theme.textSecondary)
        val otp = check?.otp
        if (otp.isNullOrEmpty()) {
            Text(tr(lang, "Menunggu SMS...", "Waiting for SMS..."), color = theme.textSecondary)
            // The button is disabled from the moment it is tapped, so a second tap cannot start
            // another cancel.
            AppButton(theme, tr(lang, "Batalkan Pesanan", "Cancel Order"), !isCancelling.value) {
                isCancelling.value = true
                scope.launch {
                    cancelActiveOrder(userId, order, context, lang, { cancelled -> onSaldoUpdated(cancelled.harga, false); onBack() }, isCancelling)
                }
            }
        } else {
            Text(otp, color = Color(0xFF00E676), fontSize = 32.sp, fontWeight = FontWeight.Black)
            Text(check?.sms ?: "", color = theme.textColor)
        }
    }
}
