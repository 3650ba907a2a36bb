package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal suspend fun beliLayananLoadNegara(
    actualServer: Int,
    setBeliLayananListNegara: MutableState<List<NegaraData>>,
    setBeliLayananIsPopupLoading: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.getNegara(actualServer)
        // Non-2xx responses keep the current list, while a null body or null data clears it.
        if (res.isSuccessful) setBeliLayananListNegara.value = res.body()?.data ?: emptyList()
    } catch (e: Exception) {
        // Errors are ignored; the current list stays as it is.
    } finally {
        // The loading flag is cleared whether the call succeeds, returns an error or throws.
        setBeliLayananIsPopupLoading.value = false
    }
}
