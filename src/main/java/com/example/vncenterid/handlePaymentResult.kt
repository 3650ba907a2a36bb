/*
 * Applies a payment-check response to screen state: a paid invoice clears the QR code and amount
 * and refreshes the history, while any other status only shows a pending toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import retrofit2.Response

suspend fun handlePaymentResult(
    res: Response<CheckTopupResponse>,
    context: Context,
    lang: String,
    userId: String,
    isCheckingPayment: MutableState<Boolean>,
    qrUrl: MutableState<String?>,
    amount: MutableState<String>,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    // Cleared first so checking ends even when the response is not a success, where nothing else
    // happens.
    isCheckingPayment.value = false

    if (res.isSuccessful && res.body()?.status == "success") {
        val status = res.body()?.data?.payment_status
        if (status == "paid") {
            Toast.makeText(context, tr(lang, "Pembayaran Berhasil Diterima!", "Payment Successfully Received!"), Toast.LENGTH_LONG).show()
            qrUrl.value = null
            amount.value = ""

            val resList = ApiClient.instance.getRiwayatTopup(userId)
            // Unlike the cancel path, null data here empties the list.
            if (resList.isSuccessful) listRiwayat.value = resList.body()?.data ?: emptyList()

        } else {
            Toast.makeText(context, tr(lang, "Status Pembayaran: Masih Menunggu", "Payment Status: Still Pending"), Toast.LENGTH_SHORT).show()
        }
    }
}
