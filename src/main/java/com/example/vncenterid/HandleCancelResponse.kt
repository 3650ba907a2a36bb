/*
 * Turns a cancel reply into UI feedback: only an HTTP-successful reply with status "success"
 * confirms and calls onBack with the order; otherwise the server's message, if any, is shown.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import retrofit2.Response

fun handleCancelResponse(
    res: Response<BaseResponse>, context: Context, lang: String,
    onBack: (OrderData) -> Unit, order: OrderData, isCancelling: MutableState<Boolean>
) {
    // Reset first, so both outcomes leave it false.
    isCancelling.value = false
    if (res.isSuccessful && res.body()?.status == "success") {
        Toast.makeText(context, tr(lang, "Pesanan Dibatalkan", "Order Cancelled"), Toast.LENGTH_SHORT).show()
        onBack(order)
    }
    else Toast.makeText(context, res.body()?.message ?: tr(lang, "Gagal, minimal tunggu 2 menit", "Failed, wait at least 2 minutes"), Toast.LENGTH_SHORT).show()
}
