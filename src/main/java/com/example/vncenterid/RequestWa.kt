/*
 * Asks the server for a WhatsApp code for registration. The reply goes to handleRequestWaResponse
 * on the main thread, since that handler writes Compose state and shows toasts. Any exception goes
 * to showRequestWaError instead.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestWa(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    step: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.requestWa(RequestWaRequest("register"))
        withContext(Dispatchers.Main) {
            handleRequestWaResponse(
                res = res,
                context = context,
                lang = lang,
                isGenerating = isGenerating,
                waCode = waCode,
                adminWa = adminWa,
                waText = waText,
                step = step,
                isChecking = isChecking
            )
        }
    } catch (e: Exception) {
        // Exceptions thrown by the response handler itself also land here, which clears
        // isGenerating.
        withContext(Dispatchers.Main) {
            showRequestWaError(context, lang, isGenerating)
        }
    }
}
