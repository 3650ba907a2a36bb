package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cancelActiveOrder(
    userId: String, order: OrderData, context: Context, lang: String,
    onBack: (OrderData) -> Unit, isCancelling: MutableState<Boolean>
) {
    // Any exception only resets isCancelling; unlike sendBroadcast, no error message is shown.
    try {
        val req = CancelOrderRequest(userId, order.order_id, order.server, order.harga)
        val res = ApiClient.instance.cancelOrder(req)
        // Handling moves to Main because it shows a Toast.
        withContext(Dispatchers.Main) { handleCancelResponse(res, context, lang, onBack, order, isCancelling) }
    } catch (e: Exception) { withContext(Dispatchers.Main) { clearCancelling(isCancelling) } }
}
