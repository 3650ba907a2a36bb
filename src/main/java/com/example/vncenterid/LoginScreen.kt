/*
 * Signs the user in with a WhatsApp number and password, then passes the user's fields to
 * onLoginSuccess. The fields start from values saved in the "VNCenterPrefs" shared preferences, so
 * a remembered login refills them. Pressing the button first checks for blanks. It then sets
 * isLoading, which disables the button, and calls ApiClient's login in a coroutine. On success it
 * saves or clears the remembered values before calling back; any failure shows a toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun LoginScreen(
    appTheme: AppTheme,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgot: () -> Unit,
    onLoginSuccess: (String, String, String, String, String, String) -> Unit
) {
    val context = LocalContext.current
    val lang = LocalAppLang.current
    val scope = rememberCoroutineScope()
    // remember keeps one SharedPreferences handle across recompositions. HomePage in MainScreen
    // opens the same file for hide_saldo and the update link.
    val prefs = remember { context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE) }
    // The Elvis turns a null stored value into an empty field.
    val noWa = remember { mutableStateOf(prefs.getString("saved_no_wa", "") ?: "") }
    val password = remember { mutableStateOf(prefs.getString("saved_password", "") ?: "") }
    val rememberMe = remember { mutableStateOf(prefs.getBoolean("remember_me", false)) }
    val isLoading = remember { mutableStateOf(false) }

    AppPage(appTheme, tr(lang, "Masuk", "Login")) {
        AppField(appTheme, noWa, tr(lang, "Nomor WhatsApp", "WhatsApp Number"))
        AppField(appTheme, password, "Password", password = true)
        // The whole row handles the toggle, so the Checkbox gets null for its change handler and
        // only shows the state.
        Row(Modifier.toggleable(rememberMe.value) { rememberMe.value = it }, verticalAlignment = Alignment.CenterVertically) {
            Checkbox(rememberMe.value, null, colors = CheckboxDefaults.colors(checkedColor = appTheme.accentColor))
            Text(tr(lang, "Ingat Saya", "Remember Me"), color = appTheme.textColor)
        }
        // The button is disabled while a request runs, so a second tap cannot start a parallel
        // login.
        AppButton(appTheme, if (isLoading.value) tr(lang, "Memproses...", "Processing...") else tr(lang, "Masuk", "Login"), !isLoading.value) {
            // Whitespace-only input counts as empty. The number is trimmed when sent and saved,
            // but the password is sent exactly as typed.
            if (noWa.value.isBlank() || password.value.isBlank()) {
                Toast.makeText(context, tr(lang, "Nomor WA dan password wajib diisi", "WhatsApp number and password are required"), Toast.LENGTH_SHORT).show()
                return@AppButton
            }
            isLoading.value = true
            scope.launch {
                try {
                    val res = ApiClient.instance.login(LoginRequest(noWa.value.trim(), password.value))
                    val user = res.body()?.data
                    // All three must hold. A 200 response whose status is anything other than
                    // "success", or whose data is null, goes to the error branch.
                    if (res.isSuccessful && res.body()?.status == "success" && user != null) {
                        // remember_me is always written. When it is off, the saved number and
                        // password are removed, so the next login screen starts empty.
                        val edit = prefs.edit().putBoolean("remember_me", rememberMe.value)
                        if (rememberMe.value) edit.putString("saved_no_wa", noWa.value.trim()).putString("saved_password", password.value)
                        else edit.remove("saved_no_wa").remove("saved_password")
                        // apply writes in the background, and it is issued before the callback
                        // navigates away.
                        edit.apply()
                        // Null fields become "", role defaults to "pembeli" and saldo to "0", so
                        // the callback never gets null; the order is id, nama_lengkap, role, foto,
                        // username, saldo.
                        onLoginSuccess(user.id ?: "", user.nama_lengkap ?: "", user.role ?: "pembeli", user.foto ?: "", user.username ?: "", user.saldo ?: "0")
                    } else {
                        val msg = try {
                            // The JSON "message" of the error body wins. With no error body,
                            // JSONObject("") throws and the catch falls back to the body's message
                            // and then to the fixed text.
                            JSONObject(res.errorBody()?.string() ?: "").getString("message")
                        } catch (e: Exception) { res.body()?.message ?: tr(lang, "Login gagal", "Login failed") }
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Exceptions thrown by the call itself end up here with a fixed message; the
                    // server's text is not shown.
                    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
                } finally {
                    // finally re-enables the button on every path, including exceptions.
                    isLoading.value = false
                }
            }
        }
        Text(tr(lang, "Belum punya akun? Daftar", "No account yet? Register"), color = appTheme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToRegister))
        Text(tr(lang, "Lupa Password?", "Forgot Password?"), color = appTheme.accentColor,
            modifier = Modifier.padding(8.dp).clickable(onClick = onNavigateToForgot))
    }
}
