/*
 * Tests of what the app does at start. Without the notification permission it shows a blocking
 * screen; granting it leads to the splash and then login; a saved id skips both; and the close
 * button finishes the activity.
 */
package com.example.vncenterid

import android.Manifest
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun blockingScreenThenPermissionThenSplashThenLogin() {
        launch()
        ui.click("Aktifkan Notifikasi")
        val req = shadowOf(ui.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), req.requestedPermissions.toList())
        @Suppress("DEPRECATION")
        ui.activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        ui.advance()
        assertTrue(ui.exists("VN Center ID"))
        waitFor("Lupa Password?")
    }

    @Test
    fun savedIdOpensMainDirectly() {
        grantNotifications()
        // Written before launch, so the app finds a signed-in buyer when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("VNCenterPrefs", 0).edit()
            .putString("id", "2").putString("name", "Budi Pembeli").putString("saldo", "50000").apply()
        launch()
        // Checked right after launch's first 100 ms: the home screen shows with no splash.
        assertTrue(ui.exists("Budi Pembeli"))
        assertFalse(ui.exists("VN Center ID"))
    }

    @Test
    fun closeButtonFinishes() {
        launch()
        ui.click("Tutup Aplikasi")
        assertTrue(ui.activity.isFinishing)
    }
}
