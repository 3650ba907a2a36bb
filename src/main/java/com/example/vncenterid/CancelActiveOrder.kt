/*
 * Posts a cancel request for one order, then switches to the main thread so that
 * handleCancelResponse can update isCancelling, show a Toast and possibly call onBack.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cancelActiveOrder(
    userId: String, order: OrderData, context: Context, lang: String,
    onBack: (OrderData) -> Unit, isCancelling: MutableState<Boolean>
) {
    // Any exception resets isCancelling and, like sendBroadcast, shows a connection error.
    try {
        // The request is built from userId plus the order's order_id, server and harga as they
        // stand.
        val req = CancelOrderRequest(userId, order.order_id, order.server, order.harga)
        val res = ApiClient.instance.cancelOrder(req)
        withContext(Dispatchers.Main) { handleCancelResponse(res, context, lang, onBack, order, isCancelling) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            clearCancelling(isCancelling)
            Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
        }
    }
}
