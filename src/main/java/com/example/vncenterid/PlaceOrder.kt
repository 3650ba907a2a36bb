/*
 * Sends an OTP order built from the selected service, country and price. It then passes the
 * response to handleOrderResponse on the main dispatcher. Any exception, including a missing
 * selection or a failed request, instead clears isBuying and shows a localized connection-error
 * toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun placeOrder(
    userId: String,
    actualServer: Int,
    selectedLayanan: MutableState<LayananData?>,
    selectedNegara: MutableState<NegaraData?>,
    selectedHarga: MutableState<HargaData?>,
    onSaldoUpdated: (Double, Boolean) -> Unit,
    lang: String,
    context: Context,
    isBuying: MutableState<Boolean>,
    activeOrder: MutableState<OrderData?>,
    showDialog: MutableState<Boolean>
) {
    try {
        // A missing provider_id or price_usd is sent as an empty string, and the rupiah price is
        // sent as its string form.
        val orderReq = OrderRequest(
            user_id = userId,
            server = actualServer,
            layanan = selectedLayanan.value!!.kode!!,
            negara = selectedNegara.value!!.kode!!,
            operator = selectedHarga.value!!.provider_id ?: "",
            price_usd = selectedHarga.value!!.price_usd ?: "",
            harga_rp = selectedHarga.value!!.harga.toString()
        )
        val res = ApiClient.instance.orderOtp(orderReq)
        // The request runs in the caller's context, while the response is handled on the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            handleOrderResponse(res, onSaldoUpdated, lang, context, isBuying, activeOrder, selectedHarga, showDialog)
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) {
            // Ends the buying state, so a failed order does not leave it set.
            isBuying.value = false
            Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
        }
    }
}
