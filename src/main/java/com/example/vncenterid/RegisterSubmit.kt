package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the request from the field values at call time and reports the outcome on the main
 * thread. Any exception, from the call or from the response handler, ends in registerErrorHandler.
 */
suspend fun registerSubmit(
    waCode: MutableState<String>,
    fullName: MutableState<String>,
    username: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    context: Context,
    lang: String,
    onNavigateToLogin: () -> Unit,
    step: MutableState<Int>
) {
    try {
        val req = RegisterRequest(
            code = waCode.value,
            nama_lengkap = fullName.value,
            username = username.value,
            email = email.value,
            password = password.value
        )
        val res = ApiClient.instance.register(req)
        withContext(Dispatchers.Main) {
            registerResultHandler(res, context, lang, onNavigateToLogin, step)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            registerErrorHandler(context, lang, step)
        }
    }
}
