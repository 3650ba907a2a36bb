/*
 * Acts as a click callback for a layanan. It stores the choice, resets the country, price and
 * search state, opens the dialog and loads countries in the background.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BeliLayananSelectAction(
    private val layanan: LayananData,
    private val coroutineScope: CoroutineScope,
    private val selectedLayanan: MutableState<LayananData?>,
    private val selectedNegara: MutableState<NegaraData?>,
    private val selectedHarga: MutableState<HargaData?>,
    private val searchCountryQuery: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val isPopupLoading: MutableState<Boolean>,
    private val actualServer: Int,
    private val listNegara: MutableState<List<NegaraData>>
) : () -> Unit {
    override fun invoke() {
        selectedLayanan.value = layanan
        selectedNegara.value = null
        selectedHarga.value = null
        searchCountryQuery.value = ""
        showDialog.value = true
        // The flag is set before the launch, so the coroutine's finally block, which clears it,
        // always runs after it was turned on.
        isPopupLoading.value = true
        coroutineScope.launch {
            beliLayananLoadNegaraFromLayanan(
                actualServer,
                listNegara,
                isPopupLoading
            )
        }
    }
}
