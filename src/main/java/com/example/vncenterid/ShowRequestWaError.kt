/*
 * Ends the generating state and shows a short, localized connection-error toast after a failed
 * code request.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun showRequestWaError(context: Context, lang: String, isGenerating: MutableState<Boolean>) {
    isGenerating.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
