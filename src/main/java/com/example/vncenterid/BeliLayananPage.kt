/*
 * Leads a buyer through three choices: the provider server, the service, then the country and
 * price in an overlay dialog. actualServer at 0 means no server has been chosen and shows the
 * server picker; choosing one runs the effect that loads that server's services into a
 * three-column grid. Tapping a service runs BeliLayananSelectAction with the dialog states.
 * Choosing a country runs NegaraSelectAction, which fills listHarga, and choosing a price enables
 * the buy button. placeOrder receives the selections and activeOrder, and an effect hands any
 * non-null activeOrder to onOrdered.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Buying a number: the server, the service grid, then a dialog with countries, prices and the order. */
@Composable
fun BeliLayananPage(theme: AppTheme, lang: String, userId: String, onSaldoUpdated: (Double, Boolean) -> Unit, onOrdered: (OrderData) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // 0 means no server has been chosen; the picker sets 2 or 5. Within this page, it is never set
    // back to 0.
    var actualServer by remember { mutableStateOf(0) }
    var listLayanan by remember { mutableStateOf<List<LayananData>>(emptyList()) }
    val selectedLayanan = remember { mutableStateOf<LayananData?>(null) }
    val selectedNegara = remember { mutableStateOf<NegaraData?>(null) }
    val selectedHarga = remember { mutableStateOf<HargaData?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val showDialog = remember { mutableStateOf(false) }
    val isPopupLoading = remember { mutableStateOf(false) }
    val listNegara = remember { mutableStateOf<List<NegaraData>>(emptyList()) }
    val listHarga = remember { mutableStateOf<List<HargaData>>(emptyList()) }
    val isBuying = remember { mutableStateOf(false) }
    val activeOrder = remember { mutableStateOf<OrderData?>(null) }

    LaunchedEffect(actualServer) {
        // The effect also runs once with 0 on the first composition, and this return skips that
        // run.
        if (actualServer == 0) return@LaunchedEffect
        try {
            val res = ApiClient.instance.getLayanan(actualServer)
            // A successful answer without data empties the grid; a thrown error leaves it as it
            // was.
            if (res.isSuccessful) listLayanan = res.body()?.data ?: emptyList()
        } catch (e: Exception) {
            // The grid stays as it was
        }
    }
    // Runs whenever activeOrder changes to a new value and passes it on; a null value does
    // nothing.
    LaunchedEffect(activeOrder.value) { activeOrder.value?.let(onOrdered) }

    if (actualServer == 0) {
        AppPage(theme, tr(lang, "Pilih Server", "Choose Server")) {
            // Provider servers 2 and 5 appear to the buyer as Server 1 and Server 2.
            listOf(2, 5).forEach { server ->
                AppCard(theme, Modifier.clickable { actualServer = server }) {
                    MenuCardContent(theme, "Server ${getDisplayServer(server)}", Icons.Filled.Phone, lang)
                }
            }
        }
        // Until a server is chosen, the grid and the dialog are not composed at all.
        return
    }
    Box(Modifier.fillMaxSize()) {
        LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize().padding(8.dp)) {
            // Lazy keys must be unique, so kode must differ across services, and at most one
            // service may have a null kode, since null becomes "".
            items(
                count = listLayanan.size,
                key = ItemKeyAt({ (it as LayananData).kode ?: "" }, listLayanan),
                span = ItemSpanAt({ _, _ -> GridItemSpan(1) }, listLayanan),
                contentType = ItemContentTypeAt(NullItemLambda, listLayanan)
            ) { index ->
                val layanan = listLayanan[index]
                // A new action is built for each cell on every recomposition; it serves as the
                // card's onClick.
                val onSelect = BeliLayananSelectAction(
                    layanan, scope, selectedLayanan, selectedNegara, selectedHarga, searchQuery,
                    showDialog, isPopupLoading, actualServer, listNegara
                )
                AppCard(theme, Modifier.padding(4.dp).clickable(onClick = onSelect)) {
                    with(BeliLayananCardContent(layanan, theme, lang)) { Content() }
                }
            }
        }
        if (showDialog.value) {
            // The list is filtered again on every recomposition. An empty query matches every
            // country, and a null name is searched as "".
            val filtered = listNegara.value.filter { (it.nama ?: "").contains(searchQuery.value, ignoreCase = true) }
            // Modifier order matters here: the first background dims the whole screen, the padding
            // insets the card, and the second background draws the rounded card.
            Column(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).padding(16.dp)
                    .background(theme.cardColor, RoundedCornerShape(20.dp)).padding(16.dp)
            ) {
                Text(selectedLayanan.value?.nama ?: "", color = theme.textColor, fontWeight = FontWeight.Black)
                AppField(theme, searchQuery, tr(lang, "Cari Negara", "Search Country"))
                if (isPopupLoading.value) Text(tr(lang, "Memuat...", "Loading..."), color = theme.textSecondary)
                // With no country chosen, the dialog shows the country list; otherwise it shows
                // the chosen country and its prices.
                if (selectedNegara.value == null) {
                    LazyColumn(Modifier.weight(1f)) {
                        // Here too, keys come from kode and must be unique within the filtered
                        // list.
                        items(
                            count = filtered.size,
                            key = KeyAt({ (it as NegaraData).kode ?: "" }, filtered),
                            contentType = ContentTypeAt(NullContentType, filtered)
                        ) { index ->
                            val negara = filtered[index]
                            Text(
                                negara.nama ?: "", color = theme.textColor,
                                modifier = Modifier.fillMaxWidth().clickable(
                                    onClick = NegaraSelectAction(negara, scope, selectedNegara, isPopupLoading, actualServer, selectedLayanan, listHarga)
                                ).padding(12.dp)
                            )
                        }
                    }
                } else {
                    Text(selectedNegara.value?.nama ?: "", color = theme.accentColor, fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable {
                            // Back to the country list, fetched again
                            selectedNegara.value = null; selectedHarga.value = null; listHarga.value = emptyList()
                            // This is set before launching, so the loading text shows while
                            // beliLayananLoadNegara fetches the countries again.
                            isPopupLoading.value = true
                            scope.launch { beliLayananLoadNegara(actualServer, listNegara, isPopupLoading) }
                        })
                    // The price list grows with its content up to 400 dp and then scrolls.
                    LazyColumn(Modifier.weight(1f).heightIn(max = 400.dp)) {
                        // No key is given, so price rows are identified by position.
                        items(listHarga.value.size) { index ->
                            val harga = listHarga.value[index]
                            val chosen = selectedHarga.value == harga
                            Text(
                                "${harga.nama} • Rp ${formatRp(harga.harga)} • ${tr(lang, "Stok", "Stock")} ${harga.stok}",
                                color = if (chosen) Color.White else theme.textColor,
                                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
                                    .background(if (chosen) theme.accentColor else theme.inputColor, RoundedCornerShape(8.dp))
                                    .clickable(onClick = HargaSelectAction(harga, selectedHarga)).padding(12.dp)
                            )
                        }
                    }
                    // The button is enabled only when a price is chosen and no purchase is
                    // running.
                    AppButton(theme, if (isBuying.value) tr(lang, "Memproses...", "Processing...") else tr(lang, "Beli Sekarang", "Buy Now"),
                        selectedHarga.value != null && !isBuying.value) {
                        // This is set before launching, so a double tap cannot place two orders.
                        isBuying.value = true
                        scope.launch {
                            placeOrder(userId, actualServer, selectedLayanan, selectedNegara, selectedHarga, onSaldoUpdated, lang, context, isBuying, activeOrder, showDialog)
                        }
                    }
                }
                // Closing only hides the dialog; the chosen service, country and price keep their
                // values.
                AppButton(theme, tr(lang, "Tutup", "Close")) { showDialog.value = false }
            }
        }
    }
}
