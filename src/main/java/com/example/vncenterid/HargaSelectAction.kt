/*
 * Records one price entry as the current selection whenever this callback is invoked.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal class HargaSelectAction(
    private val harga: HargaData,
    private val selectedHarga: MutableState<HargaData?>
) : () -> Unit {
    override fun invoke() {
        selectedHarga.value = harga
    }
}
