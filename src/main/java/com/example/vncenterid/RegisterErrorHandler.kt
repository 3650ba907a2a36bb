/*
 * Shows a long server-error toast in the chosen language and sets step back to 0.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun registerErrorHandler(context: Context, lang: String, step: MutableState<Int>) {
    Toast.makeText(
        context,
        tr(lang, "Error Server: Tidak dapat menyelesaikan pendaftaran.", "Server Error: Could not complete registration."),
        Toast.LENGTH_LONG
    ).show()
    step.value = 0
}
