package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestWaCode(
    context: Context, 
    lang: String, 
    isGenerating: MutableState<Boolean>, 
    waCode: MutableState<String>, 
    adminWa: MutableState<String>, 
    waText: MutableState<String>, 
    isChecking: MutableState<Boolean>
) {
    try {
        val res = ApiClient.getInstance().requestWa(RequestWaRequest("reset"))
        // The handler runs on the main thread because it updates Compose state and the UI.
        withContext(Dispatchers.Main) { handleWaResponse(res, context, lang, isGenerating, waCode, adminWa, waText, isChecking) }
    } catch (e: Exception) {
        // Any failure, whether network or parsing, ends up in the same error path.
        withContext(Dispatchers.Main) { showWaError(context, lang, isGenerating) }
    }
}
