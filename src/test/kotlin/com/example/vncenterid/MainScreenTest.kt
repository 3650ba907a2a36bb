/*
 * Tests of the buyer's home and profile. They check both the screen and the VNCenterPrefs values
 * the app keeps after a UI action, including across logout.
 */
package com.example.vncenterid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    /**
     * Read from the current activity on each access, so the app must already be launched.
     */
    private val prefs get() = ui.activity.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE)

    @Test
    fun saldoFromStubCanBeHiddenAcrossLogout() {
        loginBuyer()
        waitFor("Rp 50.000")
        ui.click("Sembunyikan Saldo")
        assertTrue(ui.exists("Rp ••••••"))
        open("Profil")
        ui.click("Keluar")
        // hide_saldo stays true after logout.
        assertTrue(prefs.getBoolean("hide_saldo", false))
    }

    @Test
    fun themeAndLanguageSwitchAndSurviveLogout() {
        loginBuyer()
        open("Profil")
        // Once English is chosen, labels change: Profil becomes Profile and Keluar becomes Logout.
        ui.click("English")
        waitFor("Logout")
        ui.click("Theme 2")
        ui.advance(1000)
        // "Theme 2" is stored as index 1.
        assertEquals(1, prefs.getInt("theme_index", 0))
        ui.click("Profile")
        waitFor("Logout")
        ui.click("Logout")
        waitFor("Forgot Password?")
        assertEquals(1, prefs.getInt("theme_index", 0))
    }

    @Test
    fun profileSavesNameAndPhotoOnTheStub() {
        loginBuyer()
        open("Profil")
        type("Username", "admin")
        ui.click("Simpan Profil")
        // "admin" belongs to another account, so saving fails, and the test sets the name back to
        // budi.
        ui.waitUntil { ui.latestToast() == "Gagal: Username sudah dipakai" }
        type("Username", "budi")
        type("Nama Lengkap", "Budi Baru")
        ui.click("Pilih Foto")
        val pick = shadowOf(ui.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File.createTempFile("foto", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // Answers the picker with a file Uri of a five-byte temp file, as if the user had picked
        // it.
        shadowOf(ui.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        ui.advance()
        ui.click("Simpan Profil")
        ui.waitUntil { ui.latestToast() == "Profil Berhasil Disimpan!" }
        ui.click("Kembali")
        waitFor("Budi Baru")
        val saved = prefs.getString("foto", "")!!
        // The saved foto value is a URL that serves back the same five bytes, so the picked file
        // went through upload to the stub and back.
        assertArrayEquals(photo.readBytes(), URL(saved).readBytes())
    }
}
