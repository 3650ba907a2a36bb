/*
 * Ends a failed admin fetch by clearing the fetching flag and showing a long connection-failure
 * toast in the chosen language.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

// adminFetchFailed — fun: tampilkan toast kegagalan koneksi.
fun adminFetchFailed(
    context: Context,
    lang: String,
    isFetching: MutableState<Boolean>
) {
    // The progress value is left as it was.
    isFetching.value = false
    Toast.makeText(
        context,
        tr(lang, "Koneksi Gagal / Request Timeout", "Connection Failed / Request Timeout"),
        Toast.LENGTH_LONG
    ).show()
}
