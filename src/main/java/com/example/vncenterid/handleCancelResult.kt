/*
 * Reacts to a cancel-topup response: on success it confirms with a toast and refetches the topup
 * history, otherwise it shows a failure toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import retrofit2.Response

suspend fun handleCancelResult(
    res: Response<BaseResponse>,
    context: Context,
    lang: String,
    userId: String,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    if (res.isSuccessful && res.body()?.status == "success") {
        Toast.makeText(context, tr(lang, "Topup Dibatalkan", "Topup Cancelled"), Toast.LENGTH_SHORT).show()

        val resReload = ApiClient.instance.getRiwayatTopup(userId)
        // A failed reload or null data keeps the current list rather than clearing it.
        if (resReload.isSuccessful) listRiwayat.value = resReload.body()?.data ?: listRiwayat.value
    } else {
        Toast.makeText(context, tr(lang, "Gagal membatalkan topup", "Failed to cancel topup"), Toast.LENGTH_SHORT).show()
    }
}
