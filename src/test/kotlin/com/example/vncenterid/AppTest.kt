/*
 * Test base for every UI test. TestShop starts one local HTTP server for the whole run and passes
 * each request to whichever ShopStub the current test set. freshShop runs before each test: it
 * makes a new stub, clears the down flag and publishes the server URL as a system property, all
 * before any test launches the app. The helpers drive the app through ComposeHarness and build up
 * from launching, typing and signing in to the admin's WhatsApp check and opening menu entries.
 */
package com.example.vncenterid

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import shopstub.ShopStub
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** One HTTP server for the whole run (ApiClient is built once); each test gets a freshly seeded stub behind it. */
object TestShop {
    /**
     * Swapped by each test. The server reads it on every request, so requests always reach the
     * newest stub.
     */
    lateinit var stub: ShopStub
    /** While true the server answers every request with 503, as when the shop is unreachable. */
    @Volatile var down = false
    /**
     * Port 0 lets the system pick a free port, and url is built from the port actually bound. The
     * server starts when TestShop is first used.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // 503 with a length of -1 sends no body.
        createContext("/") { if (down) { it.sendResponseHeaders(503, -1); it.close() } else stub.handle(it) }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"
}

abstract class AppTest {
    lateinit var stub: ShopStub
    lateinit var ui: ComposeHarness<MainActivity>

    @Before
    fun freshShop() {
        stub = ShopStub()
        TestShop.stub = stub
        TestShop.down = false
        System.setProperty("vncenter.api", TestShop.url)
    }

    @After
    fun closeApp() {
        // ui is set only if the test launched the app, so a test that ends earlier skips close.
        if (::ui.isInitialized) ui.close()
    }

    /**
     * Grants the notification permission up front. Without it the app opens on the blocking
     * permission screen that StartTest exercises.
     */
    fun grantNotifications() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    fun launch(): ComposeHarness<MainActivity> {
        ui = ComposeHarness.launch(MainActivity::class.java)
        return ui
    }

    /**
     * Polls for up to 10 s. It needs an exact match unless substring is set.
     */
    fun waitFor(text: String, substring: Boolean = false) =
        ui.waitUntil(10_000) { ui.allTexts().any { if (substring) it.contains(text) else it == text } }

    /** Types into the text field whose label is [label]. */
    fun type(label: String, text: String) {
        // The field is the first node that accepts SetText and whose merged texts include the
        // label. If two fields share a label the first one is used, and if none matches, first()
        // throws.
        val field = ui.nodes().first { SemanticsActions.SetText in it.config && with(ui) { it.texts() }.contains(label) }
        ui.type(field, text)
    }

    /** From a fresh start through the splash to the login screen, then logs in. */
    fun login(wa: String, password: String) {
        grantNotifications()
        launch()
        signIn(wa, password)
    }

    /** Logs in from the login screen already shown. */
    fun signIn(wa: String, password: String) {
        waitFor("Masuk")
        // Lets a second of frames run once the login screen shows, before typing into it.
        ui.advance(1000)
        type("Nomor WhatsApp", wa)
        type("Password", password)
        clickLogin()
    }

    /** The login button (the screen's title reads "Masuk" too). */
    fun clickLogin() = ui.click(ui.nodes().last { with(ui) { it.texts() }.contains("Masuk") })

    /** The code the WhatsApp step shows, sent from [phone] through the stub's gateway stand-in. */
    fun sendShownCode(phone: String): Boolean {
        waitFor("Menunggu verifikasi...")
        // The first six-digit text on screen is taken as the code. The result is the stub's
        // answer, which is false when it refuses the sender, as GuestTest checks.
        val code = ui.allTexts().first { it.matches(Regex("\\d{6}")) }
        return stub.deliverWa(phone, "VNCENTER $code")
    }

    fun loginAdmin() {
        login("6281100000001", "admin123")
        // The admin account reaches the admin menu only after the code is sent from its own
        // number.
        sendShownCode("6281100000001")
        waitFor("Menu Admin")
        ui.advance(1000)
    }

    /** Opens a home menu entry, once the home screen is in place. */
    fun open(menu: String) {
        // The entry must be showing, frames run for a second before the click, and half a second
        // after it.
        waitFor(menu)
        ui.advance(1000)
        ui.click(menu)
        ui.advance(500)
    }

    fun loginBuyer() {
        login("6281200000002", "budi123")
        // "Saldo Anda" marks the buyer's home screen.
        waitFor("Saldo Anda")
    }
}
