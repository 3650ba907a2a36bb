/*
 * Tests of the buyer's purchase flow, from choosing a service and country through the order, SMS
 * code, cancelling and the saldo check. JUnit runs the base freshShop before pullServer2, so
 * server 2's services and countries go into each test's new stub before the app starts.
 */
package com.example.vncenterid

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyTest : AppTest() {
    @Before
    fun pullServer2() = runBlocking {
        ApiClient.instance.tarikLayanan(2)
        ApiClient.instance.tarikNegara(2)
        // Makes the method return Unit; otherwise runBlocking would return the last call's result,
        // and JUnit needs void @Before methods.
        Unit
    }

    /** WhatsApp, Indonesia, Telkomsel on server 1 (the provider's 4.000 plus the 1.000 fee). */
    private fun orderWhatsApp() {
        openWhatsApp()
        // Searching "indo" filters the country list, so Malaysia must be hidden.
        type("Cari Negara", "indo")
        assertTrue(!ui.exists("Malaysia"))
        ui.click("Indonesia")
        waitFor("TELKOMSEL • Rp 5.000 • Stok 120")
        ui.click("TELKOMSEL • Rp 5.000 • Stok 120")
        ui.click("Beli Sekarang")
    }

    private fun openWhatsApp() {
        open("Beli Nomor")
        ui.click("Server 1")
        waitFor("WhatsApp")
        ui.click("WhatsApp")
        waitFor("Indonesia")
    }

    @Test
    fun orderTakesSaldoAndShowsTheSmsCodeInHistory() {
        loginBuyer()
        orderWhatsApp()
        waitFor("628300000001")
        ui.click("Kembali")
        // The seeded 50.000 less the 5.000 price.
        waitFor("Rp 45.000")
        open("Riwayat OTP")
        waitFor("Ketuk untuk Detail")
        ui.click("Ketuk untuk Detail")
        waitFor("Menunggu SMS...")
        // ORD1 is the first order's id in a fresh stub, and true means the SMS was delivered to
        // it.
        assertTrue(stub.deliverSms("ORD1", "Kode WhatsApp Anda 482913"))
        waitFor("482913")
        ui.click("Kembali")
        open("Riwayat OTP")
        waitFor("OTP: 482913")
    }

    @Test
    fun failedPriceCheckShowsNoEarlierPrices() {
        loginBuyer()
        openWhatsApp()
        ui.click("Indonesia")
        waitFor("TELKOMSEL • Rp 5.000 • Stok 120")
        ui.click("Tutup")
        ui.click("WhatsApp")
        // Waits for loading to end before the server goes down, so only the Malaysia price request
        // fails.
        ui.waitUntil { !ui.exists("Memuat...") }
        TestShop.down = true
        ui.click("Malaysia")
        ui.waitUntil { !ui.exists("Memuat...") }
        // A failed price load must not leave Indonesia's earlier prices on screen.
        assertTrue(!ui.exists("TELKOMSEL • Rp 5.000 • Stok 120"))
    }

    @Test
    fun notEnoughSaldoIsRefused() {
        runBlocking {
            // The -48000.0 brings the seeded 50.000 down to 2.000, below the 5.000 price.
            ApiClient.instance.updatePembeli(request = UpdatePembeliRequest("2", "Budi Pembeli", "budi", "budi@shop.test", "6281200000002", null, -48000.0, "aktif"))
        }
        loginBuyer()
        orderWhatsApp()
        ui.waitUntil { ui.latestToast() == "Saldo tidak cukup" }
        // The buy button is still shown, so the refused order stays on the same screen.
        waitFor("Beli Sekarang")
    }

    @Test
    fun cancelRefusedBeforeTwoMinutesThenReturnsThePrice() {
        loginBuyer()
        orderWhatsApp()
        waitFor("Batalkan Pesanan")
        ui.click("Batalkan Pesanan")
        ui.waitUntil { ui.latestToast() == "Gagal, minimal tunggu 2 menit" }
        // Lifts the stub's two-minute wait, so the second cancel succeeds.
        stub.cancelAfterSeconds = 0
        ui.click("Batalkan Pesanan")
        ui.waitUntil { ui.latestToast() == "Pesanan Dibatalkan" }
        waitFor("BATAL")
        ui.click("Kembali")
        waitFor("Rp 50.000")
        // Refunding 5.000 brings saldo back to 50.000, which is stored in the preferences as the
        // plain string "50000".
        assertEquals("50000", ui.activity.getSharedPreferences("VNCenterPrefs", 0).getString("saldo", ""))
    }
}
