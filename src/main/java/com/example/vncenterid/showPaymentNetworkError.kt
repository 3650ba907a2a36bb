/*
 * Ends the payment check and shows a localized toast that the status request failed;
 * checkPaymentStatus calls it on the main thread.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

fun showPaymentNetworkError(
    context: Context,
    lang: String,
    isCheckingPayment: MutableState<Boolean>
) {
    isCheckingPayment.value = false
    Toast.makeText(context, tr(lang, "Gagal mengecek status jaringan", "Failed to check network status"), Toast.LENGTH_SHORT).show()
}
