/*
 * Holds the Compose state for the WhatsApp verification step and draws it. WaCodeSteps shows a
 * request button while step is 0. It only sets isGenerating and calls onRequest, so filling the
 * code fields, moving step on and clearing isGenerating are left to the caller. pollCheckWa then
 * polls the server for as long as the caller keeps isChecking true. isChecking must already be
 * true when the poll starts, or the loop returns at once.
 */
package com.example.vncenterid

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** The states of the WhatsApp code steps that registering, a password reset and the admin's login share. */
class WaCodeState {
    /**
     * 0 shows the request button; any other value shows the code card.
     */
    val step = mutableStateOf(0)
    /**
     * Disables the request button. Nothing here resets it, so if a request fails without the
     * caller clearing it, the button stays disabled.
     */
    val isGenerating = mutableStateOf(false)
    val isChecking = mutableStateOf(false)
    /**
     * The code, bot number and message shown on the card, as set by the caller.
     */
    val waCode = mutableStateOf("")
    val adminWa = mutableStateOf("")
    val waText = mutableStateOf("")
}

/** Step 0: the button that asks for a code; step 1: the code to send and the wait for it. */
@Composable
fun WaCodeSteps(theme: AppTheme, wa: WaCodeState, onRequest: () -> Unit) {
    val lang = LocalAppLang.current
    // The button is disabled while a request is in flight, so a second tap can't send a second
    // request.
    if (wa.step.value == 0) AppButton(theme, tr(lang, "Dapatkan Kode Verifikasi", "Get Verification Code"), !wa.isGenerating.value) {
        wa.isGenerating.value = true
        onRequest()
    } else WaCodeCard(theme, wa.waCode.value, wa.adminWa.value, wa.waText.value)
}

/** The code to send, the bot's number and the message, with a button that opens WhatsApp with it. */
@Composable
fun WaCodeCard(theme: AppTheme, waCode: String, adminWa: String, waText: String) {
    val context = LocalContext.current
    val lang = LocalAppLang.current
    Text(waCode, color = theme.accentColor, fontSize = 28.sp, fontWeight = FontWeight.Black)
    Text(tr(lang, "Kirim pesan ini ke $adminWa:", "Send this message to $adminWa:"), color = theme.textSecondary)
    Text(waText, color = theme.textColor, fontWeight = FontWeight.Bold)
    AppButton(theme, tr(lang, "Kirim via WhatsApp", "Send via WhatsApp")) {
        // Uri.encode keeps spaces and symbols in the message intact inside the wa.me query.
        // adminWa goes into the path as it is. FLAG_ACTIVITY_NEW_TASK lets the start work from
        // whatever context LocalContext gives.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$adminWa?text=" + Uri.encode(waText))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    Text(tr(lang, "Menunggu verifikasi...", "Waiting for verification..."), color = theme.textSecondary)
}

/** Asks checkWa every 3 s while isChecking holds, and calls onVerified once the code is verified. */
suspend fun pollCheckWa(waCode: MutableState<String>, isChecking: MutableState<Boolean>, onVerified: () -> Unit) {
    // The condition is read once per pass, so clearing isChecking ends the loop after at most one
    // more delay and request.
    while (isChecking.value) {
        // The delay comes first, so the first check runs 3 s after polling starts.
        delay(3000)
        try {
            val res = ApiClient.instance.checkWa(CheckWaRequest(waCode.value))
            // isChecking is read again after the network call, so an answer that arrives after the
            // caller stopped is ignored. Every verified answer calls onVerified while isChecking
            // holds, so clearing it inside onVerified is what keeps this to one call.
            if (isChecking.value && res.isSuccessful && res.body()?.status == "verified") onVerified()
        } catch (e: Exception) {
            // Tried again at the next tick
        }
    }
}
