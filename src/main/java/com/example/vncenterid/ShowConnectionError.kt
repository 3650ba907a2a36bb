/*
 * Used by sendBroadcast's catch block on the main thread to reset isSending and show a
 * connection-error Toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun showConnectionError(context: Context, lang: String, isSending: MutableState<Boolean>) {
    isSending.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
