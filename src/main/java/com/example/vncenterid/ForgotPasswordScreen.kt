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
    val step = remember { mutableStateOf(0) }
    val isGenerating = remember { mutableStateOf(false) }
    val isChecking = remember { mutableStateOf(false) }
    val waCode = remember { mutableStateOf("") }
    val adminWa = remember { mutableStateOf("") }
    val waText = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val isResetting = remember { mutableStateOf(false) }

    LaunchedEffect(isChecking.value) {
        pollCheckWa(waCode, isChecking) { step.value = 2; isChecking.value = false }
    }

    AppPage(theme, tr(lang, "Lupa Password", "Forgot Password")) {
        when (step.value) {
            0 -> AppButton(theme, tr(lang, "Dapatkan Kode Verifikasi", "Get Verification Code"), !isGenerating.value) {
                isGenerating.value = true
                scope.launch { requestWaCode(context, lang, isGenerating, waCode, adminWa, waText, step, isChecking) }
            }
            1 -> WaCodeCard(theme, waCode.value, adminWa.value, waText.value)
            else -> {
                AppField(theme, newPassword, tr(lang, "Password Baru", "New Password"), password = true)
                AppButton(theme, tr(lang, "Simpan Password", "Save Password"), !isResetting.value && newPassword.value.isNotEmpty()) {
                    isResetting.value = true
                    scope.launch { performResetPassword(waCode, newPassword, context, lang, onNavigateToLogin, isResetting) }
                }
            }
        }
        Text(tr(lang, "Kembali ke Login", "Back to Login"), color = theme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToLogin))
    }
}
