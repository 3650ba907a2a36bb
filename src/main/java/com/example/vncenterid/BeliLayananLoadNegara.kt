package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal suspend fun beliLayananLoadNegara(
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>,
    isPopupLoading: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.getNegara(actualServer)
        // Non-2xx responses keep the current list, while a null body or null data clears it.
        if (res.isSuccessful) listNegara.value = res.body()?.data ?: emptyList()
    } catch (e: Exception) {
        // Errors are ignored; the current list stays as it is.
    } finally {
        // The loading flag is cleared whether the call succeeds, returns an error or throws.
        isPopupLoading.value = false
    }
}
