/*
 * Tests of buyer top-ups. Each new stub numbers invoices from INV00001, and the buyer starts with
 * 50.000 saldo.
 */
package com.example.vncenterid

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopupTest : AppTest() {
    private fun createInvoice(amount: String) {
        loginBuyer()
        open("Top Up")
        type("Nominal (Rp)", amount)
        ui.click("Buat Invoice")
        waitFor("INV00001")
    }

    @Test
    fun emptyAmountIsRefusedBeforeAnyCall() {
        loginBuyer()
        open("Top Up")
        ui.click("Buat Invoice")
        // Read at once: an empty amount is refused before any call, so no invoice appears.
        assertEquals("Masukkan nominal yang valid", ui.latestToast())
        assertEquals(false, ui.exists("INV00001"))
    }

    @Test
    fun paidInvoiceCreditsSaldoOnce() {
        createInvoice("25000")
        waitFor("Total: Rp 25.000")
        ui.click("Cek Pembayaran")
        ui.waitUntil { ui.latestToast() == "Status Pembayaran: Masih Menunggu" }
        // Flips the invoice to paid between the two checks.
        stub.markPaid("INV00001")
        ui.click("Cek Pembayaran")
        ui.waitUntil { ui.latestToast() == "Pembayaran Berhasil Diterima!" }
        waitFor("PAID")
        // A second settlement call after the payment; saldo still shows 50.000 + 25.000 = 75.000,
        // so the invoice was credited only once.
        runBlocking { ApiClient.instance.checkTopup(CheckTopupRequest("2", "INV00001")) }
        ui.click("Kembali")
        waitFor("Rp 75.000")
    }

    @Test
    fun pendingInvoiceCancelledShowsInHistory() {
        createInvoice("10000")
        waitFor("PENDING")
        ui.click("Batalkan")
        ui.waitUntil { ui.latestToast() == "Topup Dibatalkan" }
        // A cancelled pending invoice shows as CANCELLED in the history.
        waitFor("CANCELLED")
    }
}
