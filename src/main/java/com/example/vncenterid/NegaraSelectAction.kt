package com.example.vncenterid

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Selecting a country also fetches prices for the current service on actualServer.
 */
internal class NegaraSelectAction(
    private val negara: NegaraData,
    private val coroutineScope: CoroutineScope,
    private val selectedNegara: MutableState<NegaraData?>,
    private val isPopupLoading: MutableState<Boolean>,
    private val actualServer: Int,
    private val selectedLayanan: MutableState<LayananData?>,
    private val listHarga: MutableState<List<HargaData>>
) : () -> Unit {
    override fun invoke() {
        selectedNegara.value = negara
        // Drops an earlier country's prices, so a failed request leaves none to buy.
        listHarga.value = emptyList()
        isPopupLoading.value = true
        coroutineScope.launch {
            try {
                // Throws if no service is selected; the catch leaves listHarga empty.
                val hrgRes = ApiClient.instance.cekHarga(actualServer, selectedLayanan.value!!.kode!!, negara.kode!!)
                // A failed response leaves the list empty; a successful one fills it.
                if (hrgRes.isSuccessful) listHarga.value = hrgRes.body()?.data ?: emptyList()
            } catch (_: Exception) {
            } finally {
                // Always clears loading, on success or failure.
                isPopupLoading.value = false
            }
        }
    }
}
