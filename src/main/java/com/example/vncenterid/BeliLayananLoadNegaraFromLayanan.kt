/*
 * Loads the country list for actualServer into listNegara and turns isPopupLoading off in every
 * outcome.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal suspend fun beliLayananLoadNegaraFromLayanan(
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>,
    isPopupLoading: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.getNegara(actualServer)
        // A successful response with a null body or null data gives an empty list, and a failed
        // response keeps the old list.
        if (res.isSuccessful) listNegara.value = res.body()?.data ?: emptyList()
    } catch (e: Exception) {
        // Errors are ignored; the current list stays as it is.
    } finally {
        isPopupLoading.value = false
    }
}
