/*
 * Queries the server for one invoice's payment state, then handles the response on the main
 * thread. Any exception, including a null invoiceCode at the !! call, goes to
 * showPaymentNetworkError instead, and both paths clear isCheckingPayment.
 */
package com.example.vncenterid

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkPaymentStatus(
    userId: String,
    invoiceCode: MutableState<String?>,
    context: Context,
    lang: String,
    isCheckingPayment: MutableState<Boolean>,
    qrUrl: MutableState<String?>,
    amount: MutableState<String>,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    try {
        val res = ApiClient.instance.checkTopup(CheckTopupRequest(userId, invoiceCode.value!!))
        withContext(Dispatchers.Main) {

            handlePaymentResult(res,context,lang,userId,isCheckingPayment,qrUrl,amount,listRiwayat)
        }
    } catch (e: Exception) {
        // Toasts and Compose state writes run on the main thread.
        withContext(Dispatchers.Main) {
            showPaymentNetworkError(context,lang,isCheckingPayment)
        }
    }
}
