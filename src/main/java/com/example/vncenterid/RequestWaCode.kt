/*
 * Asks the server for a code with the "reset" purpose and passes the response on the main thread
 * to handleRequestWaResponse. That function receives every state it may update. On an exception,
 * showRequestWaError gets only isGenerating.
 */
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
    step: MutableState<Int>, 
    isChecking: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.requestWa(RequestWaRequest("reset"))
        withContext(Dispatchers.Main) { handleRequestWaResponse(res, context, lang, isGenerating, waCode, adminWa, waText, step, isChecking) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showRequestWaError(context, lang, isGenerating) }
    }
}
