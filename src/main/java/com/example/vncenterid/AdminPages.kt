/*
 * Holds the admin screens: dashboard totals, settings, data pulls, broadcast, and the OTP and
 * top-up reports. Each screen that loads data does so once, in a LaunchedEffect(Unit), and ignores
 * failures, keeping its empty default. Settings pack three values into kontak_telegram with
 * parseTelegramAndApk and joined, and copy the APK notice into SharedPreferences after loading and
 * after a successful save. The pull screen allows one request at a time and runs its progress bar
 * in a separate coroutine, which is cancelled once the request returns or throws.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import retrofit2.Response

@Composable
fun AdminDashboardPage(theme: AppTheme, lang: String) {
    // Stays null until a successful load; formatRp turns null into "0", so the cards show "Rp 0"
    // until then.
    var data by remember { mutableStateOf<DashboardData?>(null) }
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.instance.getDashboard()
            if (res.isSuccessful) data = res.body()?.data
        } catch (e: Exception) { }
    }
    AppPage(theme, "Dashboard") {
        listOf(
            tr(lang, "Total Topup", "Total Topup") to data?.total_topup,
            tr(lang, "Total Pendapatan", "Total Revenue") to data?.total_pendapatan,
            tr(lang, "Total Laba", "Total Profit") to data?.total_laba
        ).forEach { (label, value) ->
            AppCard(theme) {
                Text(label, color = theme.textSecondary, modifier = Modifier.padding(start = 12.dp, top = 12.dp))
                Text("Rp ${formatRp(value)}", color = theme.textColor, fontWeight = FontWeight.Black, modifier = Modifier.padding(12.dp))
            }
        }
    }
}

/** kontak_telegram carries the telegram contact, the APK-update switch and its link as "telegram|1|link". */
private fun parseTelegramAndApk(raw: String?): ParsedTelegramAndApk {
    // split always gives at least one part, so parts[0] never throws. A null or empty raw yields
    // telegram "", showUpdate false and apkUrl "". For example, "cs|1|x" gives "cs", true and "x".
    val parts = (raw ?: "").split("|")
    // Only the exact text "1" turns the notice on; "0", a missing part or any other value leaves
    // it off.
    return ParsedTelegramAndApk(parts[0], parts.getOrNull(1) == "1", parts.getOrNull(2) ?: "")
}

/**
 * For example, ("cs", true, "x") becomes "cs|1|x". The string reads back the same through
 * parseTelegramAndApk only while telegram contains no "|".
 */
private fun ParsedTelegramAndApk.joined() = "$telegram|${if (showUpdate) "1" else "0"}|$apkUrl"

/** The home screen's update notice follows the settings the admin last loaded or saved. */
private fun keepApkNotice(context: Context, parsed: ParsedTelegramAndApk) {
    // apply() writes in the background; the keys are apk_update_show and apk_update_url.
    context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE).edit()
        .putBoolean("apk_update_show", parsed.showUpdate).putString("apk_update_url", parsed.apkUrl).apply()
}

@Composable
fun AdminPengaturanPage(theme: AppTheme, lang: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Field indices follow this order: index 5 holds the telegram contact and index 9 the APK
    // link, and both are stored inside kontak_telegram rather than as values of their own.
    val labels = listOf("Payment Gateway", "API VN Center ID", "API Digital Olshop", "API OTP Instan", "Email", "Telegram", "WhatsApp Bot", "WhatsApp CS", "Fee (Rp)", "Link APK")
    // Holds one state per label, remembered so that typed text survives recomposition.
    val fields = remember { labels.map { mutableStateOf("") } }
    var showUpdate by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        try {
            // If the response has no body or no data, the effect returns early; the fields stay
            // empty and the preferences are not touched.
            val d = ApiClient.instance.getPengaturan().body()?.data ?: return@LaunchedEffect
            val parsed = parseTelegramAndApk(d.kontak_telegram)
            // This list must follow the order of labels; null values become empty text.
            listOf(d.payment_gateway, d.api_vncenterid, d.api_digitalolshop, d.api_otpinstan, d.kontak_email, parsed.telegram, d.kontak_wa, d.kontak_wa_cs, d.fee, parsed.apkUrl)
                .forEachIndexed { i, v -> fields[i].value = v ?: "" }
            showUpdate = parsed.showUpdate
            // Loading also brings the local notice settings into line with the server.
            keepApkNotice(context, parsed)
        } catch (e: Exception) { }
    }
    AppPage(theme, tr(lang, "Pengaturan", "Settings")) {
        labels.forEachIndexed { i, label -> AppField(theme, fields[i], label) }
        // The whole row toggles. The Switch has no handler of its own, so taps on it reach the
        // row.
        Row(Modifier.toggleable(showUpdate) { showUpdate = it }, verticalAlignment = Alignment.CenterVertically) {
            Text(tr(lang, "Tampilkan info update APK", "Show APK update notice"), color = theme.textColor, modifier = Modifier.weight(1f))
            Switch(showUpdate, null)
        }
        AppButton(theme, tr(lang, "Simpan Pengaturan", "Save Settings")) {
            // The field values are copied at the moment of the tap, before the request starts.
            val v = fields.map { it.value }
            val parsed = ParsedTelegramAndApk(v[5], showUpdate, v[9])
            scope.launch {
                try {
                    // PengaturanData takes its arguments by position: the telegram slot receives
                    // the joined string, and the link at index 9 travels only inside it.
                    val res = ApiClient.instance.updatePengaturan(PengaturanData(v[0], v[1], v[2], v[3], v[4], parsed.joined(), v[6], v[7], v[8]))
                    // The preferences change only when the save succeeds.
                    if (res.isSuccessful) keepApkNotice(context, parsed)
                    // A toast always follows the response; without a message in the body, it shows
                    // the failure text.
                    Toast.makeText(context, res.body()?.message ?: tr(lang, "Gagal menyimpan", "Failed to save"), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

@Composable
fun AdminTarikPage(theme: AppTheme, lang: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val fetchProgress = remember { mutableStateOf(0f) }
    val isFetching = remember { mutableStateOf(false) }
    // The labels Server 1 and Server 2 stand for provider servers 2 and 5, matching
    // getDisplayServer.
    val pulls: List<Pair<String, suspend () -> Response<BaseResponse>>> = listOf(
        tr(lang, "Tarik Layanan Server 1", "Pull Services Server 1") to { ApiClient.instance.tarikLayanan(2) },
        tr(lang, "Tarik Layanan Server 2", "Pull Services Server 2") to { adminTarikLayanan5() },
        tr(lang, "Tarik Negara Server 1", "Pull Countries Server 1") to { adminTarikNegara2() },
        tr(lang, "Tarik Negara Server 2", "Pull Countries Server 2") to { adminTarikNegara5() }
    )
    AppPage(theme, tr(lang, "Tarik Data", "Pull Data")) {
        // The bar reads fetchProgress through a lambda and is shown only while a pull runs.
        if (isFetching.value) LinearProgressIndicator({ fetchProgress.value }, Modifier.fillMaxWidth().height(8.dp))
        pulls.forEach { (label, pull) ->
            AppButton(theme, label, !isFetching.value) {
                // This is set before launching, so every pull button is disabled at once and only
                // one pull runs at a time.
                isFetching.value = true
                fetchProgress.value = 0f
                scope.launch {
                    // The progress coroutine is a child of the pull coroutine and is cancelled on
                    // both paths, so it stops driving fetchProgress once the request ends.
                    val progress = launch { adminRunProgress(fetchProgress) }
                    try {
                        val res = pull()
                        progress.cancel()
                        adminFetchCompleted(context, res, lang, fetchProgress, isFetching)
                    } catch (e: Exception) {
                        progress.cancel()
                        adminFetchFailed(context, lang, isFetching)
                    }
                }
            }
        }
    }
}

@Composable
fun AdminBroadcastPage(theme: AppTheme, lang: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    val isSending = remember { mutableStateOf(false) }
    AppPage(theme, "Broadcast") {
        AppField(theme, title, tr(lang, "Judul", "Title"))
        AppField(theme, body, tr(lang, "Isi Pesan", "Message"))
        AppButton(theme, tr(lang, "Kirim Broadcast", "Send Broadcast"), !isSending.value) {
            // isBlank also rejects text that is only whitespace. The early return happens before
            // isSending is set, so the button stays enabled.
            if (title.value.isBlank() || body.value.isBlank()) {
                Toast.makeText(context, tr(lang, "Judul dan isi wajib diisi", "Title and message are required"), Toast.LENGTH_SHORT).show()
                return@AppButton
            }
            isSending.value = true
            scope.launch { sendBroadcast(title, body, context, lang, isSending) }
        }
    }
}

@Composable
fun AdminLaporanOtpPage(theme: AppTheme, lang: String) {
    var list by remember { mutableStateOf<List<LaporanOTPData>>(emptyList()) }
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.instance.getLaporanOTP()
            if (res.isSuccessful) list = res.body()?.data ?: emptyList()
        } catch (e: Exception) { }
    }
    // Unlike the other reports, this list sits in a bare LazyColumn without AppPage, so it has no
    // title.
    LazyColumn(Modifier.padding(16.dp)) {
        // No key is given, so rows are identified by position. All rows share the same null
        // content type.
        items(count = list.size, contentType = AdminLaporanOtpContentTypeAt(AdminLaporanOtpDefaultContentType, list)) { index ->
            AppCard(theme) {
                Column(Modifier.padding(12.dp)) {
                    with(AdminLaporanOtpItemContent(theme, list[index], lang)) { invoke() }
                }
            }
        }
    }
}

@Composable
fun AdminLaporanTopupPage(theme: AppTheme, lang: String) {
    var list by remember { mutableStateOf<List<LaporanTopupData>>(emptyList()) }
    LaunchedEffect(Unit) {
        try {
            val res = ApiClient.instance.getLaporanTopup()
            if (res.isSuccessful) list = res.body()?.data ?: emptyList()
        } catch (e: Exception) { }
    }
    AppPage(theme, tr(lang, "Laporan Topup", "Topup Report")) {
        list.forEach { t ->
            AppCard(theme) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A null name shows as "Pengguna", and a null status shows as a "pending"
                    // badge.
                    Text("${t.nama_lengkap ?: "Pengguna"}\n${t.invoice_id}\nRp ${formatRp(t.amount)}", color = theme.textColor, modifier = Modifier.weight(1f))
                    StatusBadge(t.status ?: "pending")
                }
            }
        }
    }
}
