/*
 * Turns the reset-password response into user feedback. It clears the in-progress flag, then
 * either confirms the change and calls onNavigateToLogin, or shows an error toast. For the error
 * toast, a message the server sent in a JSON error body replaces the localized default.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import org.json.JSONObject
import retrofit2.Response

fun handleResetResponse(
    res: Response<BaseResponse>, 
    context: Context, 
    lang: String, 
    onNavigateToLogin: () -> Unit, 
    isResetting: MutableState<Boolean>
) {
    // This runs before the branch, so the flag is false whichever outcome follows.
    isResetting.value = false
    // A successful HTTP response whose status is anything but "success" goes to the error branch.
    if (res.isSuccessful && res.body()?.status == "success") {
        Toast.makeText(
            context, 
            tr(lang, "Password Berhasil Diubah!", "Password Changed Successfully!"), 
            Toast.LENGTH_LONG
        ).show()
        onNavigateToLogin()
    } else {
        var err = tr(lang, "Gagal mengubah password", "Failed to change password")
        try {
            val errorStr = res.errorBody()?.string() ?: ""
            if (errorStr.isNotEmpty()) {
                val json = JSONObject(errorStr)
                // A nested "messages.error" wins over a top-level "message".
                if (json.has("messages")) {
                    val msgs = json.getJSONObject("messages")
                    if (msgs.has("error")) {
                        err = msgs.getString("error")
                    }
                } else if (json.has("message")) {
                    err = json.getString("message")
                }
            }
        } catch (e: Exception) {
            // Keep the default message when the error body can't be read or parsed
        }
        Toast.makeText(context, err, Toast.LENGTH_LONG).show()
    }
}
