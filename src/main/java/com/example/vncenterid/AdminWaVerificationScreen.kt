/*
 * Asks for an admin WhatsApp code as soon as the screen opens, shows it with a countdown, and
 * waits for it to be confirmed. requestNewCode sets isGenerating, clears isChecking, and passes
 * the response together with all the code and timer states to requestNewWaCodeSuccess. The
 * countdown effect restarts whenever generatedTime changes and asks for a fresh code when it
 * reaches zero. pollCheckWa starts again each time isChecking changes; on confirmation, it stops
 * checking and calls adminVerifiedToast with onVerifySuccess.
 */
package com.example.vncenterid

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The admin's second login step: a code sent from the admin's own WhatsApp, valid for 300 s. */
@Composable
fun AdminWaVerificationScreen(appTheme: AppTheme, adminName: String, onVerifySuccess: () -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    val lang = LocalAppLang.current
    val scope = rememberCoroutineScope()
    val wa = remember { WaCodeState() }
    val generatedTime = remember { mutableStateOf(0L) }
    val timeLeft = remember { mutableStateOf(300) }

    fun requestNewCode() {
        wa.isGenerating.value = true
        // Changing isChecking changes the key of the polling effect, which cancels any poll still
        // running for the previous code.
        wa.isChecking.value = false
        scope.launch {
            try {
                val res = ApiClient.instance.requestWa(RequestWaRequest("admin"))
                requestNewWaCodeSuccess(res, context, lang, wa.isGenerating, wa.waCode, wa.adminWa, wa.waText, generatedTime, timeLeft, wa.isChecking)
            } catch (e: Exception) {
                requestNewWaCodeFailure(context, lang, wa.isGenerating)
            }
        }
    }

    LaunchedEffect(Unit) { requestNewCode() }
    LaunchedEffect(generatedTime.value) {
        // Zero means no code has been issued yet, so there is nothing to count down.
        if (generatedTime.value == 0L) return@LaunchedEffect
        while (true) {
            // The elapsed time uses integer seconds. For example, 10 500 ms after generatedTime
            // gives 300 - 10 = 290, and after 301 s the result of -1 is raised to 0.
            timeLeft.value = (300 - (System.currentTimeMillis() - generatedTime.value) / 1000).toInt().coerceAtLeast(0)
            // break ends this loop; the countdown starts again only when generatedTime takes a new
            // value.
            if (timeLeft.value == 0) { requestNewCode(); break }
            delay(1000)
        }
    }
    LaunchedEffect(wa.isChecking.value) {
        pollCheckWa(wa.waCode, wa.isChecking) {
            wa.isChecking.value = false
            adminVerifiedToast(context, lang, onVerifySuccess)
        }
    }

    AppPage(appTheme, tr(lang, "Verifikasi Admin", "Admin Verification")) {
        Text(adminName, color = appTheme.textColor)
        if (wa.isGenerating.value) Text(tr(lang, "Membuat kode...", "Generating code..."), color = appTheme.textSecondary)
        else if (wa.waCode.value.isNotEmpty()) {
            WaCodeCard(appTheme, wa.waCode.value, wa.adminWa.value, wa.waText.value)
            Text(tr(lang, "Kode berlaku ${timeLeft.value} detik", "Code valid for ${timeLeft.value} seconds"), color = appTheme.textSecondary)
        }
        AppButton(appTheme, tr(lang, "Kode Baru", "New Code"), !wa.isGenerating.value) { requestNewCode() }
        AppButton(appTheme, tr(lang, "Batal", "Cancel"), onClick = onCancel)
    }
}
