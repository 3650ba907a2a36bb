/*
 * Turns a broadcast reply into UI feedback; a send counts only if the HTTP call succeeded and the
 * body's status is "success".
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import retrofit2.Response

fun handleBroadcastResponse(
    res: Response<BaseResponse>, context: Context, lang: String,
    isSending: MutableState<Boolean>, title: MutableState<String>, body: MutableState<String>
) {
    isSending.value = false
    if (res.isSuccessful && res.body()?.status == "success") {
        // The server's message wins over the built-in text.
        Toast.makeText(context, res.body()?.message ?: tr(lang, "Broadcast Terkirim", "Broadcast Sent"), Toast.LENGTH_LONG).show()
        // A failed send keeps both fields filled for another try.
        title.value = ""; body.value = ""
    } else Toast.makeText(context, tr(lang, "Gagal mengirim broadcast", "Failed to send broadcast"), Toast.LENGTH_SHORT).show()
}
