/*
 * Sends the current waCode and newPassword values to the reset endpoint. The result goes to
 * handleResetResponse, or a thrown exception goes to showConnectionError. Both run on the main
 * thread because they show toasts and write Compose state.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun performResetPassword(
    waCode: MutableState<String>, 
    newPassword: MutableState<String>, 
    context: Context, 
    lang: String, 
    onNavigateToLogin: () -> Unit, 
    isResetting: MutableState<Boolean>
) {
    try {
        // Error HTTP codes return here as a Response, not as an exception.
        val res = ApiClient.instance.resetPassword(ResetPassRequest(waCode.value, newPassword.value))
        withContext(Dispatchers.Main) { 
            handleResetResponse(res, context, lang, onNavigateToLogin, isResetting) 
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { 
            showConnectionError(context, lang, isResetting) 
        }
    }
}
