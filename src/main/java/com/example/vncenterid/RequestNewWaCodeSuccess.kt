/*
 * Applies the reply to a WA code request. isGenerating is always cleared, and only an HTTP success
 * whose body status is "success" stores the code, admin number, text and current time, and sets
 * timeLeft to 300. isChecking turns on only if an admin number came back; otherwise a toast is
 * shown.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import retrofit2.Response

internal fun requestNewWaCodeSuccess(
    res: Response<RequestWaResponse>,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    generatedTime: MutableState<Long>,
    timeLeft: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    isGenerating.value = false
    if(res.isSuccessful && res.body()?.status == "success"){
        waCode.value = res.body()?.code ?: ""
        adminWa.value = res.body()?.admin_wa ?: ""
        waText.value = res.body()?.text ?: ""
        generatedTime.value = System.currentTimeMillis()
        timeLeft.value = 300
        // A null admin_wa became an empty string above, so it also reaches this branch.
        if (adminWa.value.isEmpty()) {
            Toast.makeText(
                context,
                tr(lang, "Nomor Bot WA belum diatur di sistem.", "WA Bot number is not configured."),
                Toast.LENGTH_LONG
            ).show()
        } else {
            isChecking.value = true
        }
    } else {
        Toast.makeText(context, tr(lang, "Gagal membuat kode verifikasi WA", "Failed to generate WA verification code"), Toast.LENGTH_SHORT).show()
    }
}
