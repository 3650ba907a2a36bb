/*
 * Ends a WA code request that hit an error by clearing isGenerating and showing a short
 * connection-error toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal fun requestNewWaCodeFailure(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>
) {
    isGenerating.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
