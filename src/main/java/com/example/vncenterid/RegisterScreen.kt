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
    val step = remember { mutableStateOf(0) }
    val isGenerating = remember { mutableStateOf(false) }
    val isChecking = remember { mutableStateOf(false) }
    val waCode = remember { mutableStateOf("") }
    val adminWa = remember { mutableStateOf("") }
    val waText = remember { mutableStateOf("") }
    val fullName = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }

    LaunchedEffect(isChecking.value) { pollCheckWa(waCode, isChecking) { registerDone(step, isChecking) } }

    AppPage(theme, tr(lang, "Daftar Akun", "Register")) {
        when (step.value) {
            0 -> AppButton(theme, tr(lang, "Dapatkan Kode Verifikasi", "Get Verification Code"), !isGenerating.value) {
                isGenerating.value = true
                scope.launch { requestWa(context, lang, isGenerating, waCode, adminWa, waText, step, isChecking) }
            }
            1 -> WaCodeCard(theme, waCode.value, adminWa.value, waText.value)
            else -> {
                AppField(theme, fullName, tr(lang, "Nama Lengkap", "Full Name"))
                AppField(theme, username, "Username")
                AppField(theme, email, "Email")
                AppField(theme, password, "Password", password = true)
                AppButton(theme, tr(lang, "Daftar", "Register"), !isSubmitting.value) {
                    isSubmitting.value = true
                    scope.launch {
                        registerSubmit(waCode, fullName, username, email, password, context, lang, onNavigateToLogin, step)
                        isSubmitting.value = false
                    }
                }
            }
        }
        Text(tr(lang, "Kembali ke Login", "Back to Login"), color = theme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToLogin))
    }
}
