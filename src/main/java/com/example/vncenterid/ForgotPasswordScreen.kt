/*
 * Resets a password once the user has proved control of a WhatsApp number. WaCodeState holds the
 * shared step, code and flags. WaCodeSteps shows the first steps, and its action runs
 * requestWaCode, which fills the code states and step. The effect keyed on isChecking runs
 * pollCheckWa, and once the code is confirmed it sets step to 2 and stops checking. At step 2, the
 * new password goes with wa.waCode to performResetPassword, which also receives onNavigateToLogin.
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

/** The same code steps as registering, with tipe "reset", then the new password. */
@Composable
fun ForgotPasswordScreen(theme: AppTheme, onNavigateToLogin: () -> Unit) {
    val context = LocalContext.current
    val lang = LocalAppLang.current
    val scope = rememberCoroutineScope()
    val wa = remember { WaCodeState() }
    val newPassword = remember { mutableStateOf("") }
    val isResetting = remember { mutableStateOf(false) }

    LaunchedEffect(wa.isChecking.value) {
        pollCheckWa(wa.waCode, wa.isChecking) { wa.step.value = 2; wa.isChecking.value = false }
    }

    AppPage(theme, tr(lang, "Lupa Password", "Forgot Password")) {
        if (wa.step.value < 2) WaCodeSteps(theme, wa) {
            scope.launch { requestWaCode(context, lang, wa.isGenerating, wa.waCode, wa.adminWa, wa.waText, wa.step, wa.isChecking) }
        } else {
            AppField(theme, newPassword, tr(lang, "Password Baru", "New Password"), password = true)
            // The button needs a non-empty password and no reset already running.
            AppButton(theme, tr(lang, "Simpan Password", "Save Password"), !isResetting.value && newPassword.value.isNotEmpty()) {
                isResetting.value = true
                scope.launch { performResetPassword(wa.waCode, newPassword, context, lang, onNavigateToLogin, isResetting) }
            }
        }
        // The way back to login stays visible at every step.
        Text(tr(lang, "Kembali ke Login", "Back to Login"), color = theme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToLogin))
    }
}
