/*
 * The single activity hosts the whole Compose UI and keeps the session in the private preferences
 * file "VNCenterPrefs". It blocks everything behind the notification permission on API 33 and up.
 * Navigation is a string state, currentScreen, that a Crossfade switches between the splash,
 * login, register, forgot password, admin_otp and main screens. An admin login is held in memory
 * until the WhatsApp verification screen reports success, and only then is it saved. Logout clears
 * the preferences and restores theme, language, some admin flags and, when asked, the remembered
 * credentials.
 */
package com.example.vncenterid

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

/**
 * There are no fragments or extra intents here; every screen is a composable chosen by state
 * inside setContent.
 */
class MainActivity : ComponentActivity() {
    /**
     * All state below uses remember, which does not survive activity recreation. On recreation
     * this method runs again and rebuilds state from preferences, so anything not persisted is
     * reset, such as the pending admin fields or being on the register screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app draws edge to edge, behind the system bars. That is why the background Box below
        // fills the window while only the Surface adds systemBarsPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // This file is the only persistent store here. The keys id, name, role, foto, username and
        // saldo make up the session, and theme_index and app_lang hold user preferences.
        val sharedPref = getSharedPreferences("VNCenterPrefs", MODE_PRIVATE)
        setContent {
            // --- CEK IZIN NOTIFIKASI ---
            var hasNotificationPermission by remember {
                // POST_NOTIFICATIONS became a runtime permission in API 33. Below that, the
                // permission is treated as granted, so the blocking screen never appears on older
                // devices.
                mutableStateOf(
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                    } else true
                )
            }

            // The result callback writes straight into the permission state, so a grant recomposes
            // and replaces the blocking screen with the app. A denial leaves the user blocked.
            val permissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted -> hasNotificationPermission = isGranted }
            // ------------------------------------------

            val savedId = sharedPref.getString("id", "") ?: ""
            // An empty saved id means there is no session, so startup goes to splash. Any stored
            // id skips login and opens main directly. After a logout clears the id, the next cold
            // start shows splash again.
            var currentScreen by remember { mutableStateOf(if (savedId.isNotEmpty()) "main" else "splash") }
            // The stored int is used as an index into allThemes here and inside the Crossfade, so
            // it must stay within that list's bounds.
            var currentThemeIndex by remember { mutableStateOf(sharedPref.getInt("theme_index", 0)) }

            // State Bahasa (Default "id")
            var currentLanguage by remember { mutableStateOf(sharedPref.getString("app_lang", "id") ?: "id") }

            val appTheme = allThemes[currentThemeIndex]
            // The loggedIn values mirror the session keys and are what MainScreen receives. Every
            // handler below writes preferences and these states together so they stay in step.
            // Saldo is kept as a string and defaults to "0".
            var loggedInId by remember { mutableStateOf(savedId) }
            var loggedInName by remember { mutableStateOf(sharedPref.getString("name", "Pengguna") ?: "Pengguna") }
            var loggedInRole by remember { mutableStateOf(sharedPref.getString("role", "pembeli") ?: "pembeli") }
            var loggedInPhoto by remember { mutableStateOf(sharedPref.getString("foto", "") ?: "") }
            var loggedInUsername by remember { mutableStateOf(sharedPref.getString("username", "") ?: "") }
            var loggedInSaldo by remember { mutableStateOf(sharedPref.getString("saldo", "0") ?: "0") }

            // --- STATE KHUSUS UNTUK ADMIN WA OTP ---
            var pendingAdminId by remember { mutableStateOf("") }
            // The pending admin values carry a login result from LoginScreen to
            // AdminWaVerificationScreen. They are never persisted, so a restart before
            // verification loses them. A cancel leaves them in place until the next admin login
            // overwrites them.
            var pendingAdminName by remember { mutableStateOf("") }
            var pendingAdminRole by remember { mutableStateOf("") }
            var pendingAdminPhoto by remember { mutableStateOf("") }
            var pendingAdminUsername by remember { mutableStateOf("") }
            var pendingAdminSaldo by remember { mutableStateOf("") }

            // BUNGKUS SELURUH APLIKASI DENGAN MULTI-LANGUAGE PROVIDER
            CompositionLocalProvider(LocalAppLang provides currentLanguage) {
                // LocalAppLang is provided around this whole tree, so any composable below can
                // read the language without a parameter. Changing currentLanguage recomposes those
                // readers.
                MaterialTheme {

                    // --- BLOKIR JIKA NOTIFIKASI DIMATIKAN ---
                    if (!hasNotificationPermission) {
                        // This check runs before splash and login, and granting the permission is
                        // the only way past it. The launch call is guarded by API 33 because the
                        // permission constant only exists from that level.
                        NotificationBlockingScreen(
                            appTheme = appTheme,
                            onEnableClick = {
                                if (android.os.Build.VERSION.SDK_INT >= 33) {
                                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                                }
                            },
                            onCloseApp = { finish() }
                        )
                    } else {
                        // Changing the theme index fades the whole app over 800 ms. Inside the
                        // lambda, targetThemeIndex must be used rather than currentThemeIndex so
                        // that each of the two overlapping layers draws its own theme during the
                        // fade.
                        Crossfade(
                            targetState = currentThemeIndex,
                            animationSpec = tween(durationMillis = 800),
                            label = "themeFade"
                        ) { targetThemeIndex ->
                            val resolvedTheme = allThemes[targetThemeIndex]

                            // The background is applied to the full-window Box, and the
                            // transparent Surface lets it show through. This way the themed
                            // background also covers the area under the system bars.
                            Box(modifier = Modifier.fillMaxSize().background(AnimatedBackground(resolvedTheme))) {
                                Surface(modifier = Modifier.fillMaxSize().systemBarsPadding(), color = Color.Transparent) {
                                    // Each screen string maps to one branch of the when below.
                                    // There is no else branch, so an unknown string renders
                                    // nothing.
                                    Crossfade(
                                        targetState = currentScreen,
                                        animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
                                        label = ""
                                    ) { screen ->
                                        when (screen) {
                                            "splash" -> SplashScreen(resolvedTheme) { currentScreen = "login" }
                                            "login" -> LoginScreen(
                                                appTheme = resolvedTheme,
                                                onNavigateToRegister = { currentScreen = "register" },
                                                onNavigateToForgot = { currentScreen = "forgot_password" },
                                                onLoginSuccess = { id, name, role, foto, username, saldo ->

                                                    // 👇 LOGIKA BACA ROLE UNTUK CEGAT ADMIN (Huruf kecil agar tidak error)
                                                    val safeRole = role.lowercase()

                                                    if (safeRole == "admin") {
                                                        // The role is compared in lowercase, so "Admin" and
                                                        // "ADMIN" also route here. The role saved later
                                                        // keeps its original case. Nothing is written to
                                                        // preferences at this point, and loggedIn state is
                                                        // untouched until verification succeeds.
                                                        pendingAdminId = id; pendingAdminName = name; pendingAdminRole = role
                                                        pendingAdminPhoto = foto; pendingAdminUsername = username; pendingAdminSaldo = saldo
                                                        currentScreen = "admin_otp" // Arahkan ke Satpam Admin
                                                    } else {
                                                        // Kalau user biasa, langsung bypass OTP (Login Sukses)
                                                        sharedPref.edit().putString("id", id).putString("name", name).putString("role", role).putString("foto", foto).putString("username", username).putString("saldo", saldo).apply()
                                                        // Preferences are edited before state is set. apply
                                                        // updates the in-memory preferences at once and
                                                        // writes to disk later, so a later read in this
                                                        // process already sees the new session.
                                                        loggedInId = id; loggedInName = name; loggedInRole = role; loggedInPhoto = foto; loggedInUsername = username; loggedInSaldo = saldo
                                                        currentScreen = "main"
                                                    }
                                                }
                                            )

                                            // 👇 LAYAR KHUSUS VERIFIKASI ADMIN VIA WA
                                            "admin_otp" -> AdminWaVerificationScreen(
                                                appTheme = resolvedTheme,
                                                adminName = pendingAdminName,
                                                onVerifySuccess = {
                                                    // Jika OTP Benar, Barulah masuk ke MainScreen
                                                    sharedPref.edit().putString("id", pendingAdminId).putString("name", pendingAdminName).putString("role", pendingAdminRole).putString("foto", pendingAdminPhoto).putString("username", pendingAdminUsername).putString("saldo", pendingAdminSaldo).apply()
                                                    loggedInId = pendingAdminId; loggedInName = pendingAdminName; loggedInRole = pendingAdminRole; loggedInPhoto = pendingAdminPhoto; loggedInUsername = pendingAdminUsername; loggedInSaldo = pendingAdminSaldo
                                                    currentScreen = "main"
                                                },
                                                onCancel = { currentScreen = "login" } // User klik batal
                                            )
                                            "register" -> RegisterScreen(resolvedTheme) { currentScreen = "login" }
                                            "forgot_password" -> ForgotPasswordScreen(resolvedTheme) { currentScreen = "login" }

                                            "main" -> MainScreen(
                                                appTheme = resolvedTheme,
                                                themeIndex = targetThemeIndex,
                                                currentLanguage = currentLanguage, // Kirim sinyal bahasa
                                                userId = loggedInId,
                                                userName = loggedInName,
                                                userRole = loggedInRole,
                                                userFoto = loggedInPhoto,
                                                userUsername = loggedInUsername,
                                                userSaldo = loggedInSaldo,
                                                onSetThemeIndex = { newIndex ->
                                                    currentThemeIndex = newIndex
                                                    sharedPref.edit().putInt("theme_index", newIndex).apply()
                                                },
                                                onSetLanguage = { newLang -> // Eksekutor perubahan bahasa
                                                    currentLanguage = newLang
                                                    sharedPref.edit().putString("app_lang", newLang).apply()
                                                },
                                                onUpdateUserData = { newName, newFoto, newUsername ->
                                                    sharedPref.edit().putString("name", newName).putString("foto", newFoto).putString("username", newUsername).apply()
                                                    loggedInName = newName; loggedInPhoto = newFoto; loggedInUsername = newUsername
                                                },
                                                onUpdateSaldo = { newSaldo -> sharedPref.edit().putString("saldo", newSaldo).apply(); loggedInSaldo = newSaldo },
                                                onLogout = {
                                                    // 1. Ingat dulu status kotak Ingat Saya
                                                    val rememberMe = sharedPref.getBoolean("remember_me", false)
                                                    var savedWaMemory = sharedPref.getString("saved_no_wa", "") ?: ""
                                                    var savedPassMemory = sharedPref.getString("saved_password", "") ?: ""

                                                    // 2. PRE-DIAGNOSA & BACKUP LAYER 2: Ingat status Kacamata Admin & Radar Lonceng
                                                    val isApkNotifActive = sharedPref.getBoolean("apk_update_show", false)
                                                    val apkUrl = sharedPref.getString("apk_update_url", "") ?: ""
                                                    val isHideSaldoActive = sharedPref.getBoolean("hide_saldo", false)

                                                    // 3. Bersihkan Memori (Paksa Hilang)
                                                    sharedPref.edit().clear().apply()

                                                    // 4. BACKUP LAYER 1: Simpan Bahasa, Tema, & Admin Setting
                                                    sharedPref.edit()
                                                        .putInt("theme_index", currentThemeIndex)
                                                        .putString("app_lang", currentLanguage)
                                                        .putBoolean("apk_update_show", isApkNotifActive) // Backup setelan Kacamata
                                                        .putString("apk_update_url", apkUrl)             // Backup setelan Link
                                                        .putBoolean("hide_saldo", isHideSaldoActive)    // Backup setelan Mata
                                                        .apply()

                                                    // 5. Simpan ulang HANYA JIKA kotak Ingat Saya Dicentang
                                                    if (rememberMe) {
                                                        // The remember_me flag and both saved values were
                                                        // read before clear(), so they survive only when the
                                                        // flag was true; otherwise saved_no_wa and
                                                        // saved_password are gone. Theme and language are
                                                        // rewritten from the current state, not read back
                                                        // from preferences. The loggedIn states are not
                                                        // reset on logout and are simply overwritten by the
                                                        // next login.
                                                        sharedPref.edit()
                                                            .putBoolean("remember_me", true)
                                                            .putString("saved_no_wa", savedWaMemory)
                                                            .putString("saved_password", savedPassMemory)
                                                            .apply()
                                                    }

                                                    // 6. Kembali ke Login
                                                    currentScreen = "login"
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
