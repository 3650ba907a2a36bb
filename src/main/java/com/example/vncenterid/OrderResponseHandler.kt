/*
 * Finishes an order request: on success it stores the returned order, reports the chosen price
 * through onSaldoUpdated and closes the dialog; otherwise it shows an error message in a long
 * toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import retrofit2.Response

suspend fun handleOrderResponse(
    res: Response<OrderResponse>,
    onSaldoUpdated: (Double, Boolean) -> Unit,
    lang: String,
    context: Context,
    isBuying: MutableState<Boolean>,
    activeOrder: MutableState<OrderData?>,
    selectedHarga: MutableState<HargaData?>,
    showDialog: MutableState<Boolean>
) {
    isBuying.value = false
    // A 2xx reply whose body status isn't "success" also fails, taking its message from the body.
    if (res.isSuccessful && res.body()?.status == "success") {
        activeOrder.value = res.body()?.data

        // selectedHarga must be set before this call, or this line throws.
        val beli = selectedHarga.value!!
        onSaldoUpdated(beli.harga, true)

        showDialog.value = false
    } else {
        val msg = if (!res.isSuccessful) {
            try {
                // For non-2xx replies the message field is used, with the default text when the
                // body is empty, lacks the field or isn't valid JSON.
                val errStr = res.errorBody()?.string() ?: ""
                if (errStr.isNotEmpty()) {
                    val errJson = JSONObject(errStr)
                    errJson.optString("message", tr(lang, "Gagal memesan", "Order failed"))
                } else tr(lang, "Gagal memesan", "Order failed")
            } catch (e: Exception) {
                tr(lang, "Gagal memesan", "Order failed")
            }
        } else res.body()?.message ?: tr(lang, "Gagal memesan", "Order failed")
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
