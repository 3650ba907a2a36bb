package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cancelTopupAndRefresh(
    userId: String,
    topup: LaporanTopupData,
    context: Context,
    lang: String,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    // If cancelTopup throws, the refresh is skipped and a connection error is shown.
    try {
        // A null invoice_id is still sent, as an empty string.
        val res = ApiClient.instance.cancelTopup(
            CancelTopupRequest(userId, topup.invoice_id ?: "")
        )

        // Kembali ke Main agar aman update Compose state (SnapshotState)
        withContext(Dispatchers.Main) {
            handleCancelResult(res, context, lang, userId, listRiwayat)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
        }
    }
}
