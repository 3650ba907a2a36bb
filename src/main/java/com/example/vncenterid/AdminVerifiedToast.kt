/*
 * Shows a short success toast in the chosen language, then runs the onVerified callback.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

// adminVerifiedToast — fun: toast sukses verifikasi + panggil onVerified.
fun adminVerifiedToast(
    context: Context,
    lang: String,
    onVerified: () -> Unit
) {
    Toast.makeText(
        context,
        tr(lang, "Verifikasi Admin Berhasil!", "Admin Verification Successful!"),
        Toast.LENGTH_SHORT
    ).show()
    // The callback runs only after the toast is queued.
    onVerified()
}
