/*
 * Draws a full-screen page with a bell icon, a message and two buttons. Both buttons only call the
 * given callbacks, so the caller decides when this page shows and what enabling and closing do.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Shown instead of the app while notifications are not allowed (Android 13 and up). */
@Composable
fun NotificationBlockingScreen(appTheme: AppTheme, onEnableClick: () -> Unit, onCloseApp: () -> Unit) {
    // The language comes from LocalAppLang, whereas the MainScreen pages receive lang as a
    // parameter.
    val lang = LocalAppLang.current
    // The Box fills the screen with the theme's first background colour behind AppPage.
    Box(Modifier.fillMaxSize().background(appTheme.bgColors1)) {
        AppPage(appTheme, tr(lang, "Notifikasi Diperlukan", "Notifications Required")) {
            Icon(Icons.Filled.Notifications, null, Modifier.background(appTheme.inputColor), tint = appTheme.accentColor)
            Text(
                tr(lang, "Aktifkan notifikasi agar kode OTP dan info saldo sampai kepada Anda.", "Enable notifications so OTP codes and balance updates reach you."),
                color = appTheme.textSecondary, textAlign = TextAlign.Center
            )
            // onEnableClick is passed straight through, so no state here changes when it is
            // pressed.
            AppButton(appTheme, tr(lang, "Aktifkan Notifikasi", "Enable Notifications"), onClick = onEnableClick)
            AppButton(appTheme, tr(lang, "Tutup Aplikasi", "Close App"), onClick = onCloseApp)
        }
    }
}
