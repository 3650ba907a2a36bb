/*
 * Edits the profile and the app settings. The name and username fields start from the passed
 * values and the password field starts empty, and a chosen image is kept only as a Uri until
 * saving. Saving sets isSaving and hands every field state, isSaving itself and onUpdateUserData
 * to profilSaveRequest in a coroutine. The theme and language chips only call callbacks, and the
 * chip shown as selected follows the themeIndex and lang the caller passes back in.
 */
package com.example.vncenterid

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

/** Name, username, new password and photo; the theme and language switches; logout. */
@Composable
fun ProfilPage(
    theme: AppTheme, lang: String, themeIndex: Int, userId: String, userName: String, userUsername: String, userFoto: String,
    onSetThemeIndex: (Int) -> Unit, onSetLanguage: (String) -> Unit, onUpdateUserData: (String, String, String) -> Unit, onLogout: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember takes userName only on first composition; later changes to the parameter do not
    // reset the field.
    val name = remember { mutableStateOf(userName) }
    val user = remember { mutableStateOf(userUsername) }
    val pass = remember { mutableStateOf("") }
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val isSaving = remember { mutableStateOf(false) }
    // A cancelled picker returns null, which keeps any earlier choice.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) imageUri.value = uri }

    AppPage(theme, tr(lang, "Profil", "Profile")) {
        AppField(theme, name, tr(lang, "Nama Lengkap", "Full Name"))
        AppField(theme, user, "Username")
        AppField(theme, pass, tr(lang, "Password Baru (opsional)", "New Password (optional)"), password = true)
        AppButton(theme, if (imageUri.value == null) tr(lang, "Pilih Foto", "Choose Photo") else tr(lang, "Foto Dipilih", "Photo Chosen")) { picker.launch("image/*") }
        AppButton(theme, tr(lang, "Simpan Profil", "Save Profile"), !isSaving.value) {
            // The button stays disabled until isSaving is set back to false, and this composable
            // never does that itself; it hands the state to profilSaveRequest.
            isSaving.value = true
            scope.launch { profilSaveRequest(userId, context, name, user, pass, imageUri, lang, userFoto, onUpdateUserData, isSaving) }
        }
        Text(tr(lang, "Tema", "Theme"), color = theme.textColor)
        Row {
            // One chip per palette in allThemes, labelled from 1, so index 0 shows as "Theme 1".
            allThemes.indices.forEach { i ->
                FilterChip(themeIndex == i, { onSetThemeIndex(i) }, { Text(tr(lang, "Tema ${i + 1}", "Theme ${i + 1}")) })
            }
        }
        Text(tr(lang, "Bahasa", "Language"), color = theme.textColor)
        Row {
            FilterChip(lang == "id", { onSetLanguage("id") }, { Text("Indonesia") })
            FilterChip(lang == "en", { onSetLanguage("en") }, { Text("English") })
        }
        AppButton(theme, tr(lang, "Keluar", "Logout"), onClick = onLogout)
    }
}
