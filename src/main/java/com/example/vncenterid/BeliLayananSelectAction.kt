package com.example.vncenterid

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A click handler tied to a single layanan; calling it opens the dialog and loads countries for
 * actualServer.
 */
internal class BeliLayananSelectAction(
    private val layanan: LayananData,
    private val coroutineScope: CoroutineScope,
    private val setBeliLayananSelectedLayanan: MutableState<LayananData?>,
    private val setBeliLayananSelectedNegara: MutableState<NegaraData?>,
    private val setBeliLayananSelectedHargaResult: MutableState<HargaData?>,
    private val setBeliLayananSearchCountryQuery: MutableState<String>,
    private val setBeliLayananShowDialog: MutableState<Boolean>,
    private val setBeliLayananIsPopupLoading: MutableState<Boolean>,
    private val actualServer: Int,
    private val setBeliLayananListNegara: MutableState<List<NegaraData>>
) : () -> Unit {
    override fun invoke() {
        setBeliLayananSelectedLayanan.value = layanan
        // Drops any country, price and search left from an earlier layanan, so none carry over.
        setBeliLayananSelectedNegara.value = null
        setBeliLayananSelectedHargaResult.value = null
        setBeliLayananSearchCountryQuery.value = ""
        setBeliLayananShowDialog.value = true
        // Set before launching; beliLayananLoadNegaraFromLayanan clears it in its finally block.
        setBeliLayananIsPopupLoading.value = true
        // The country list is not cleared here, so earlier entries stay visible until the request
        // succeeds.
        coroutineScope.launch {
            beliLayananLoadNegaraFromLayanan(
                actualServer,
                setBeliLayananListNegara,
                setBeliLayananIsPopupLoading
            )
        }
    }
}
