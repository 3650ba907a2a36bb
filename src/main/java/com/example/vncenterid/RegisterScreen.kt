/*
 * Registers an account in steps kept in WaCodeState.step. While step is below 2, WaCodeSteps
 * shows, and its action launches requestWa with the code, admin-number, text, step and isChecking
 * states. A LaunchedEffect keyed on isChecking restarts pollCheckWa each time that flag changes
 * and gives it registerDone as its callback. At step 2 the form is shown, and its fields go to
 * registerSubmit together with the code.
 */
package com.example.vncenterid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Step 0 gets a code, step 1 waits for it to arrive by WhatsApp, step 2 is the form. */
@Composable
fun RegisterScreen(theme: AppTheme, onNavigateToLogin: () -> Unit) {
    val context = LocalContext.current
    val lang = LocalAppLang.current
    val scope = rememberCoroutineScope()
    // All the code-step state lives in one remembered WaCodeState, shared by WaCodeSteps,
    // requestWa, pollCheckWa and registerDone.
    val wa = remember { WaCodeState() }
    val fullName = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }

    // The key is the Boolean, so each flip cancels the running poll and starts a new one.
    LaunchedEffect(wa.isChecking.value) { pollCheckWa(wa.waCode, wa.isChecking) { registerDone(wa.step, wa.isChecking) } }

    AppPage(theme, tr(lang, "Daftar Akun", "Register")) {
        if (wa.step.value < 2) WaCodeSteps(theme, wa) {
            scope.launch { requestWa(context, lang, wa.isGenerating, wa.waCode, wa.adminWa, wa.waText, wa.step, wa.isChecking) }
        } else {
            AppField(theme, fullName, tr(lang, "Nama Lengkap", "Full Name"))
            AppField(theme, username, "Username")
            AppField(theme, email, "Email")
            AppField(theme, password, "Password", password = true)
            AppButton(theme, tr(lang, "Daftar", "Register"), !isSubmitting.value) {
                // isSubmitting is reset only after registerSubmit returns, so the button stays
                // disabled for its whole run.
                isSubmitting.value = true
                scope.launch {
                    registerSubmit(wa.waCode, fullName, username, email, password, context, lang, onNavigateToLogin, wa.step)
                    isSubmitting.value = false
                }
            }
        }
        Text(tr(lang, "Kembali ke Login", "Back to Login"), color = theme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToLogin))
    }
}
