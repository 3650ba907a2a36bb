/*
 * Refetches the topup history into listRiwayat; a failed response, null data or a thrown exception
 * leaves the current list untouched.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun reloadRiwayat(
    userId: String,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    try {
        val resReload = ApiClient.instance.getRiwayatTopup(userId)
        if (resReload.isSuccessful) listRiwayat.value = resReload.body()?.data ?: listRiwayat.value
    } catch (e: Exception) { }
}
