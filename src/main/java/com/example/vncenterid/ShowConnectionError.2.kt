package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun showConnectionError(context: Context, lang: String, isResetting: MutableState<Boolean>) {
    // The flag is cleared so the user can retry.
    isResetting.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
