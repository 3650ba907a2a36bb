/*
 * Turns a registration response into feedback. On success it shows a toast and calls
 * onNavigateToLogin. On failure it shows the best error message it can find and resets step to 0.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import retrofit2.Response

fun registerResultHandler(
    regRes: Response<BaseResponse>,
    context: Context,
    lang: String,
    onNavigateToLogin: () -> Unit,
    step: MutableState<Int>
) {
    if (regRes.isSuccessful && regRes.body()?.status == "success") {
        Toast.makeText(
            context,
            tr(lang, "Registrasi Berhasil! Silakan Login.", "Registration Successful! Please Login."),
            Toast.LENGTH_LONG
        ).show()
        onNavigateToLogin()
    } else {
        // This translated default stays if the error body is empty, is not JSON, or has neither
        // key.
        var err = tr(lang, "Gagal registrasi", "Registration failed")
        try {
            val errorStr = regRes.errorBody()?.string() ?: ""
            if (errorStr.isNotEmpty()) {
                val json = JSONObject(errorStr)
                // A nested messages.error wins. The top-level message is read only when messages
                // is absent, so a messages object without an error key keeps the default.
                if (json.has("messages")) {
                    val msgs = json.getJSONObject("messages")
                    if (msgs.has("error")) {
                        err = msgs.getString("error")
                    }
                } else if (json.has("message")) {
                    err = json.getString("message")
                }
            }
        } catch (ignored: Exception) {
            // Keep the default message if the error body cannot be parsed
        }
        Toast.makeText(context, err, Toast.LENGTH_LONG).show()
        step.value = 0
    }
}
