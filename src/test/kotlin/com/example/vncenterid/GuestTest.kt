/*
 * Tests of what a signed-out user can do: sign in with Ingat Saya, have empty fields and a wrong
 * password refused, pass the admin's WhatsApp check, register and reset a password. They use the
 * seeded accounts, the buyer 6281200000002 with budi123 and the admin 6281100000001 with admin123.
 */
package com.example.vncenterid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuestTest : AppTest() {
    @Test
    fun buyerLoginRememberedAfterLogout() {
        grantNotifications()
        launch()
        waitFor("Masuk")
        // The number is typed in its 08 form; login still works, and after logout the remembered
        // field shows it exactly as typed.
        type("Nomor WhatsApp", "081200000002")
        type("Password", "budi123")
        ui.click("Ingat Saya")
        clickLogin()
        waitFor("Budi Pembeli")
        ui.advance(1000)
        assertFalse(ui.exists("Menu Admin"))
        ui.click("Profil")
        ui.click("Keluar")
        waitFor("Lupa Password?")
        // The message argument prints every visible text if the check fails.
        assertTrue(ui.allTexts().toString(), ui.exists("081200000002"))
    }

    @Test
    fun emptyFieldAndWrongPasswordAreRefused() {
        grantNotifications()
        launch()
        waitFor("Masuk")
        clickLogin()
        // Read at once without waiting, so refusing empty fields needs no network round trip.
        assertEquals("Nomor WA dan password wajib diisi", ui.latestToast())
        type("Nomor WhatsApp", "6281200000002")
        type("Password", "salah")
        clickLogin()
        // A wrong password needs the server's answer, so this one waits.
        ui.waitUntil { ui.latestToast() == "Nomor WA atau password salah" }
        assertTrue(ui.exists("Lupa Password?"))
    }

    @Test
    fun adminReachesMainOnlyAfterWhatsAppFromOwnNumber() {
        login("6281100000001", "admin123")
        waitFor("Verifikasi Admin")
        // The same shown code is refused from the buyer's number, then accepted from the admin's
        // own number.
        assertFalse(sendShownCode("6281200000002"))
        assertTrue(sendShownCode("6281100000001"))
        waitFor("Menu Admin")
        assertEquals("Verifikasi Admin Berhasil!", ui.latestToast())
    }

    @Test
    fun registeredBuyerCanLogIn() {
        grantNotifications()
        launch()
        waitFor("Belum punya akun? Daftar")
        ui.click("Belum punya akun? Daftar")
        ui.advance(1000)
        ui.click("Dapatkan Kode Verifikasi")
        // The registering number need not exist in the stub.
        assertTrue(sendShownCode("6285700000007"))
        waitFor("Nama Lengkap")
        type("Nama Lengkap", "Citra Baru")
        // "budi" is already taken, so the flow goes back to the code request and needs a new code.
        type("Username", "budi")
        type("Email", "citra@shop.test")
        type("Password", "citra123")
        ui.click("Daftar")
        // A taken username is refused, and the flow starts again
        ui.waitUntil { ui.latestToast() == "Username sudah dipakai" }
        waitFor("Dapatkan Kode Verifikasi")
        ui.click("Dapatkan Kode Verifikasi")
        assertTrue(sendShownCode("6285700000007"))
        waitFor("Nama Lengkap")
        type("Nama Lengkap", "Citra Baru")
        type("Username", "citra")
        type("Email", "citra@shop.test")
        type("Password", "citra123")
        ui.click("Daftar")
        waitFor("Lupa Password?")
        assertEquals("Registrasi Berhasil! Silakan Login.", ui.latestToast())
        // Registered as 6285700000007, the user signs in with the 08 form of the same number.
        type("Nomor WhatsApp", "085700000007")
        type("Password", "citra123")
        clickLogin()
        waitFor("Citra Baru")
    }

    @Test
    fun resetPasswordWorksAtNextLogin() {
        grantNotifications()
        launch()
        waitFor("Lupa Password?")
        ui.click("Lupa Password?")
        ui.advance(1000)
        ui.click("Dapatkan Kode Verifikasi")
        // An unknown number is refused, and then the buyer's number is accepted and leads on to
        // the new password field.
        assertFalse(sendShownCode("6289912345678"))
        assertTrue(sendShownCode("6281200000002"))
        waitFor("Password Baru")
        type("Password Baru", "baru456")
        ui.click("Simpan Password")
        waitFor("Lupa Password?")
        assertEquals("Password Berhasil Diubah!", ui.latestToast())
        type("Nomor WhatsApp", "6281200000002")
        type("Password", "baru456")
        clickLogin()
        waitFor("Budi Pembeli")
    }
}
