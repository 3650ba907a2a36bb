/*
 * Runs a top-up in two modes chosen by qrUrl. While it is null, an amount field creates an invoice
 * through createTopup. Once it is set, the invoice code, total, QR image and a payment-check
 * button show. checkPaymentStatus gets the qrUrl, amount and history states, so it can act on the
 * mode and the list. The history below loads whenever userId changes, reloads after each new
 * invoice, and each pending entry can be cancelled through cancelTopupAndRefresh.
 */
package com.example.vncenterid

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** An amount, its invoice with the QR to pay, the payment check, and the top-up history. */
@Composable
fun TopupPage(theme: AppTheme, lang: String, userId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val amount = remember { mutableStateOf("") }
    val invoiceCode = remember { mutableStateOf<String?>(null) }
    // Holds the total in whole rupiah as an Int, filled from the server's total_amount or the
    // typed amount.
    val totalAmount = remember { mutableStateOf(0) }
    val qrUrl = remember { mutableStateOf<String?>(null) }
    val isCreating = remember { mutableStateOf(false) }
    val isCheckingPayment = remember { mutableStateOf(false) }
    val listRiwayat = remember { mutableStateOf<List<LaporanTopupData>>(emptyList()) }
    // Loads the history when the page first shows and again if userId changes.
    LaunchedEffect(userId) { reloadRiwayat(userId, listRiwayat) }

    AppPage(theme, "Top Up") {
        if (qrUrl.value == null) {
            AppField(theme, amount, tr(lang, "Nominal (Rp)", "Amount (Rp)"))
            AppButton(theme, tr(lang, "Buat Invoice", "Create Invoice"), !isCreating.value) {
                // toIntOrNull rejects "10.000", "500.5" and values above Int's range; "  50000 "
                // trims to 50000. Zero and negatives are refused on the next line.
                val nominal = amount.value.trim().toIntOrNull()
                if (nominal == null || nominal <= 0) {
                    Toast.makeText(context, tr(lang, "Masukkan nominal yang valid", "Enter a valid amount"), Toast.LENGTH_SHORT).show()
                    return@AppButton
                }
                // Blocks the create button until the request finishes; finally clears the flag on
                // every path.
                isCreating.value = true
                scope.launch {
                    try {
                        val res = ApiClient.instance.createTopup(TopupRequest(userId, nominal))
                        val body = res.body()
                        // Checking body?.status against "success" also proves body non-null, which
                        // lets the next lines read it directly.
                        if (res.isSuccessful && body?.status == "success") {
                            invoiceCode.value = body.invoice_code
                            // The server's total is preferred; when total_amount is missing, the
                            // typed amount is used.
                            totalAmount.value = body.total_amount ?: nominal
                            // A missing qr_url becomes "" rather than null, so the page still
                            // switches to the invoice view.
                            qrUrl.value = body.qr_url ?: ""
                            // Reloading here makes the new pending invoice appear in the list with
                            // its cancel button.
                            reloadRiwayat(userId, listRiwayat)
                        } else Toast.makeText(context, body?.message ?: tr(lang, "Gagal membuat invoice", "Failed to create invoice"), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
                    } finally {
                        isCreating.value = false
                    }
                }
            }
        } else {
            // If the response lacked invoice_code, this shows an empty line.
            Text(invoiceCode.value ?: "", color = theme.textSecondary)
            Text("Total: Rp ${formatRp(totalAmount.value)}", color = theme.textColor, fontWeight = FontWeight.Black)
            // rememberUrlImage is called only in the invoice view; while qr is null, a plain "QR"
            // label stands in.
            val qr = rememberUrlImage(qrUrl.value)
            Box(Modifier.padding(8.dp).size(200.dp).background(Color.White), contentAlignment = Alignment.Center) {
                if (qr != null) Image(qr, "QR", Modifier.size(200.dp)) else Text("QR", color = Color.Black)
            }
            AppButton(theme, tr(lang, "Cek Pembayaran", "Check Payment"), !isCheckingPayment.value) {
                isCheckingPayment.value = true
                // Nothing in this file sets isCheckingPayment back to false, so the button stays
                // disabled until checkPaymentStatus does.
                scope.launch { checkPaymentStatus(userId, invoiceCode, context, lang, isCheckingPayment, qrUrl, amount, listRiwayat) }
            }
        }
        Text(tr(lang, "Riwayat Topup", "Topup History"), color = theme.textColor, fontWeight = FontWeight.Bold)
        listRiwayat.value.forEach { topup ->
            AppCard(theme) {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Shows total_amount when present, otherwise the plain amount.
                    Text("${topup.invoice_id}\nRp ${formatRp(topup.total_amount ?: topup.amount)}", color = theme.textColor, modifier = Modifier.weight(1f))
                    // This match is exact and case-sensitive, unlike StatusBadge, so "Pending"
                    // gets no cancel button.
                    if (topup.status == "pending") {
                        TextButton({ scope.launch { cancelTopupAndRefresh(userId, topup, context, lang, listRiwayat) } }) {
                            Text(tr(lang, "Batalkan", "Cancel"), color = theme.accentColor)
                        }
                    }
                    // A null status is shown as "pending".
                    StatusBadge(topup.status ?: "pending")
                }
            }
        }
    }
}
