/*
 * Lists the buyers and edits one of them on the same page. loadUsers fills listUsers once on
 * entry. Tapping a card runs AdminKelolaUserResetEdit, which receives the user and every edit
 * field state; once editingUser is no longer null, the list gives way to the form. Save sets
 * isSaving first, so the button stays disabled, then passes all field states and the list states
 * to saveUserUpdate. Cancel sets editingUser back to null and returns to the list without sending
 * anything.
 */
package com.example.vncenterid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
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

/** The buyers; a tap opens the edit form (saldo to add, status, a new password only when typed). */
@Composable
fun AdminKelolaUserPage(theme: AppTheme, lang: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val listUsers = remember { mutableStateOf<List<UserData>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val editingUser = remember { mutableStateOf<UserData?>(null) }
    val editNama = remember { mutableStateOf("") }
    val editUsername = remember { mutableStateOf("") }
    val editEmail = remember { mutableStateOf("") }
    val editWa = remember { mutableStateOf("") }
    val editPassword = remember { mutableStateOf("") }
    val editTambahSaldo = remember { mutableStateOf("") }
    // Starts as "aktif", the same value the list shows for a user whose status is null.
    val editStatus = remember { mutableStateOf("aktif") }
    // loadUsers starts its own coroutine in scope, so this effect finishes at once and runs only
    // when the page enters composition.
    LaunchedEffect(Unit) { loadUsers(scope, isLoading, listUsers) }

    AppPage(theme, tr(lang, "Kelola User", "Manage Users")) {
        if (editingUser.value == null) {
            if (isLoading.value) Text(tr(lang, "Memuat...", "Loading..."), color = theme.textSecondary)
            listUsers.value.forEach { u ->
                val edit = AdminKelolaUserResetEdit(u, editingUser, editNama, editUsername, editEmail, editWa, editPassword, editTambahSaldo, editStatus)
                AppCard(theme, Modifier.clickable(onClick = edit)) {
                    // A null nomor_wa shows as empty text and a null status as "aktif".
                    Text("${u.nama_lengkap} (${u.username})\n${u.nomor_wa ?: ""} • Rp ${formatRp(u.saldo)} • ${u.status ?: "aktif"}",
                        color = theme.textColor, modifier = Modifier.padding(12.dp))
                }
            }
        } else {
            AppField(theme, editNama, tr(lang, "Nama Lengkap", "Full Name"))
            AppField(theme, editUsername, "Username")
            AppField(theme, editEmail, "Email")
            AppField(theme, editWa, tr(lang, "Nomor WhatsApp", "WhatsApp Number"))
            AppField(theme, editPassword, tr(lang, "Password Baru (opsional)", "New Password (optional)"), password = true)
            AppField(theme, editTambahSaldo, tr(lang, "Tambah Saldo", "Add Balance"))
            Row {
                // The selected chip is the one equal to editStatus; any other status value leaves
                // neither chip selected.
                listOf("aktif", "nonaktif").forEach { s -> FilterChip(editStatus.value == s, { editStatus.value = s }, { Text(s) }) }
            }
            AppButton(theme, tr(lang, "Simpan", "Save"), !isSaving.value) {
                isSaving.value = true
                scope.launch {
                    // Besides the form states, saveUserUpdate gets scope, isLoading and listUsers,
                    // the same arguments loadUsers takes.
                    saveUserUpdate(editTambahSaldo, editingUser, editNama, editUsername, editEmail, editWa, editPassword, editStatus,
                        context, lang, isSaving, scope, isLoading, listUsers)
                }
            }
            AppButton(theme, tr(lang, "Batal", "Cancel")) { editingUser.value = null }
        }
    }
}
