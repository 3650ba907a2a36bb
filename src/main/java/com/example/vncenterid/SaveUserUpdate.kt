/*
 * Sends an admin's edits of one user to the API and reports the outcome with a localized toast. It
 * builds an UpdatePembeliRequest from the edit states that AdminKelolaUserResetEdit fills, then
 * clears isSaving on the main thread. Only a successful response whose body status is "success"
 * closes the form by nulling editingUser and reloads the user list.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveUserUpdate(
    editTambahSaldo: MutableState<String>,
    editingUser: MutableState<UserData?>,
    editNama: MutableState<String>,
    editUsername: MutableState<String>,
    editEmail: MutableState<String>,
    editWa: MutableState<String>,
    editPassword: MutableState<String>,
    editStatus: MutableState<String>,
    context: Context,
    lang: String,
    isSaving: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    listUsers: MutableState<List<UserData>>
) {
    try {
        // Dots and commas are stripped before parsing, so "1.500.000" yields 1500000.0, and empty
        // or unparseable text yields 0.0.
        val cleanNominal = editTambahSaldo.value.replace(".", "").replace(",", "").toDoubleOrNull() ?: 0.0
        // An empty password is sent as null, and a missing editingUser gives an empty id.
        val req = UpdatePembeliRequest(
            editingUser.value?.id ?: "",
            editNama.value,
            editUsername.value,
            editEmail.value,
            editWa.value,
            if (editPassword.value.isEmpty()) null else editPassword.value,
            cleanNominal,
            editStatus.value
        )
        val res = ApiClient.instance.updatePembeli("update", req)
        withContext(Dispatchers.Main) {
            isSaving.value = false
            if (res.isSuccessful && res.body()?.status == "success") {
                Toast.makeText(context, tr(lang, "Data pengguna berhasil diperbarui", "User data updated successfully"), Toast.LENGTH_SHORT).show()
                editingUser.value = null
                loadUsers(coroutineScope, isLoading, listUsers)
            } else {
                Toast.makeText(context, tr(lang, "Gagal memperbarui pengguna", "Failed to update user"), Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Any exception from the request also clears isSaving before the connection-error
            // toast is shown.
            isSaving.value = false
            Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
        }
    }
}
