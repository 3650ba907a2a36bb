/*
 * Sends the current title and body as a broadcast; replies go to handleBroadcastResponse and
 * thrown failures to showConnectionError, both on the main thread.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendBroadcast(
    title: MutableState<String>, body: MutableState<String>,
    context: Context, lang: String, isSending: MutableState<Boolean>
) {
    try {
        val req = BroadcastRequest(title.value, body.value)
        // A non-2xx reply returns as a Response, not an exception.
        val res = ApiClient.instance.broadcastNotif(req)
        withContext(Dispatchers.Main) { handleBroadcastResponse(res, context, lang, isSending, title, body) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showConnectionError(context, lang, isSending) }
    }
}
