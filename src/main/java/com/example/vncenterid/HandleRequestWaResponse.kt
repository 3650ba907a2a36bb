/*
 * Applies the reply to the WhatsApp code request to the shared screen state. On success it stores
 * the code, admin number and text, then moves to step 1 with checking on. Failures and a missing
 * admin number only show a toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import retrofit2.Response

fun handleRequestWaResponse(
    res: Response<RequestWaResponse>,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    step: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    // Cleared first so that every outcome, including failures, ends the generating state.
    isGenerating.value = false

    if (res.isSuccessful) {
        val body = res.body()
        if (body?.status == "success") {
            // Null fields become empty strings, so a missing admin_wa falls into the toast branch
            // below.
            waCode.value = body.code ?: ""
            adminWa.value = body.admin_wa ?: ""
            waText.value = body.text ?: ""

            if (adminWa.value.isEmpty()) {
                Toast.makeText(
                    context,
                    tr(lang, "Nomor WA Admin belum diatur di sistem.", "Admin WhatsApp number is not configured."),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Step and checking stay unchanged when no admin number is configured.
                step.value = 1
                isChecking.value = true
            }
        } else {
            Toast.makeText(
                context,
                tr(lang, "Gagal terhubung ke sistem verifikasi", "Failed to connect to verification system"),
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        Toast.makeText(
            context,
            tr(lang, "Gagal terhubung ke sistem verifikasi", "Failed to connect to verification system"),
            Toast.LENGTH_SHORT
        ).show()
    }
}
