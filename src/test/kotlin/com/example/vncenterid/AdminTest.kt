/*
 * Robolectric UI tests of the admin screens. Each test logs in as the seeded admin through the
 * WhatsApp step, opens a home menu entry and checks the texts or toasts shown, or the effect on a
 * buyer's screens. The first test seeds data through ApiClient, which talks to the same local
 * server as the app.
 */
package com.example.vncenterid

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminTest : AppTest() {
    /**
     * Goes back and lets 500 ms of frames run, so the home menu is in place before the next
     * open().
     */
    private fun back() {
        ui.click("Kembali")
        ui.advance(500)
    }

    @Test
    fun dashboardAndReportsFromPaidTopupAndFinishedOrder() {
        // The calls run in the order their data needs: services and countries before the order,
        // the order before its SMS, the invoice before it is marked paid, and the payment before
        // checkTopup settles it. The dashboard amounts below come from the 20000 top-up and the
        // 5000.0 order.
        runBlocking {
            val api = ApiClient.instance
            api.tarikLayanan(2); api.tarikNegara(2)
            api.orderOtp(OrderRequest("2", 2, "wa", "6", "telkomsel", "0.25", "5000.0"))
            stub.deliverSms("ORD1", "Kode 771234")
            api.createTopup(TopupRequest("2", 20000))
            stub.markPaid("INV00001")
            api.checkTopup(CheckTopupRequest("2", "INV00001"))
        }
        loginAdmin()
        open("Dashboard")
        waitFor("Rp 20.000")
        waitFor("Rp 5.000")
        waitFor("Rp 1.000")
        back()
        open("Laporan OTP")
        waitFor("Budi Pembeli")
        waitFor("771234")
        back()
        open("Laporan Topup")
        waitFor("INV00001", substring = true)
    }

    @Test
    fun settingsSavedAndReadBackWithUpdateNotice() {
        loginAdmin()
        open("Pengaturan")
        waitFor("6289900000000")
        type("Fee (Rp)", "2500")
        type("Link APK", "https://shop.test/app.apk")
        // Turns on the update notice. After going back, home shows the notice, which proves the
        // flag was saved.
        ui.click("Tampilkan info update APK")
        ui.click("Simpan Pengaturan")
        ui.waitUntil { ui.latestToast() == "Pengaturan disimpan" }
        back()
        waitFor("Versi baru tersedia, ketuk untuk mengunduh")
        open("Pengaturan")
        // The fee read back when Pengaturan is opened again shows that the value typed earlier was
        // stored.
        waitFor("2500")
    }

    @Test
    fun pullingServicesOfServer5FillsTheBuyersGrid() {
        loginAdmin()
        open("Tarik Data")
        ui.click("Tarik Layanan Server 2")
        // The button labelled Server 2 reports pulling server 5, and the buyer's Server 2 tab then
        // lists Shopee. The pull gets up to 10 s.
        ui.waitUntil(10_000) { ui.latestToast() == "3 layanan server 5 ditarik" }
        back()
        open("Beli Nomor")
        ui.click("Server 2")
        waitFor("Shopee")
    }

    @Test
    fun broadcastRefusedEmptyThenSentAndCleared() {
        loginAdmin()
        open("Broadcast")
        ui.click("Kirim Broadcast")
        // An empty title and body are refused with a toast before anything is sent.
        ui.waitUntil { ui.latestToast() == "Judul dan isi wajib diisi" }
        type("Judul", "Promo")
        type("Isi Pesan", "Diskon WhatsApp")
        ui.click("Kirim Broadcast")
        ui.waitUntil { ui.latestToast() == "Broadcast terkirim ke 1 pengguna" }
        // One frame after sending, the title field no longer shows "Promo", so the form was
        // cleared.
        ui.advance()
        assertFalse(ui.exists("Promo"))
    }

    @Test
    fun addedSaldoShowsOnBuyersHome() {
        loginAdmin()
        open("Kelola User")
        waitFor("Budi Pembeli (budi)", substring = true)
        ui.click(ui.findByText("Budi Pembeli (budi)", substring = true))
        // Typed with a thousands dot: 10.000 added to the buyer's seeded 50.000 gives the Rp
        // 60.000 expected below.
        type("Tambah Saldo", "10.000")
        ui.click("Simpan")
        ui.waitUntil { ui.latestToast() == "Data pengguna berhasil diperbarui" }
        waitFor("Rp 60.000", substring = true)
        back()
        open("Profil")
        ui.click("Keluar")
        // signIn rather than login, because logging out already shows the login screen and the app
        // isn't relaunched.
        signIn("6281200000002", "budi123")
        waitFor("Rp 60.000")
    }
}
