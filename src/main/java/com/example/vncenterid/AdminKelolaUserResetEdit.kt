/*
 * Loads one user's stored values into shared Compose edit state when invoked as a callback, and
 * sets editingUser to that user. Null fields become empty strings, except status, which defaults
 * to "aktif".
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

/** Opens the edit form for [u], filling the fields with the user's current data. */
class AdminKelolaUserResetEdit(
    private val u: UserData,
    private val editingUser: MutableState<UserData?>,
    private val editNama: MutableState<String>,
    private val editUsername: MutableState<String>,
    private val editEmail: MutableState<String>,
    private val editWa: MutableState<String>,
    private val editPassword: MutableState<String>,
    private val editTambahSaldo: MutableState<String>,
    private val editStatus: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        editingUser.value = u
        editNama.value = u.nama_lengkap ?: ""
        editUsername.value = u.username ?: ""
        editEmail.value = u.email ?: ""
        editWa.value = u.nomor_wa ?: ""
        // Left blank so that saveUserUpdate sends a null password unless the admin types one.
        editPassword.value = ""
        editTambahSaldo.value = ""
        editStatus.value = u.status ?: "aktif"
    }
}
