/*
 * Holds the signed-in app. MainScreen stores the current page as a string and shows the matching
 * page composable, while HomePage draws the user card, the saldo and a grid whose entry ids are
 * those page strings. User data and saldo arrive as parameters and changes go back up through
 * callbacks, so the caller owns them. An order picked from the buy page or the history is stored
 * in activeOrder before the page switches to "order". The back arrow and the system back both
 * return to "home".
 */
package com.example.vncenterid

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One entry of the home menu grid: the page it opens, its icon and its name. */
class HomeMenu(val id: String, val icon: ImageVector, val name: String)

@Composable
fun MainScreen(
    appTheme: AppTheme,
    themeIndex: Int,
    currentLanguage: String,
    userId: String,
    userName: String,
    userRole: String,
    userFoto: String,
    userUsername: String,
    userSaldo: String,
    onSetThemeIndex: (Int) -> Unit,
    onSetLanguage: (String) -> Unit,
    onUpdateUserData: (String, String, String) -> Unit,
    onUpdateSaldo: (String) -> Unit,
    onLogout: () -> Unit
) {
    val lang = currentLanguage
    /**
     * rememberSaveable restores the page after configuration changes. activeOrder uses plain
     * remember, so it is not restored with it, and the "order" branch draws nothing while it is
     * null.
     */
    var page by rememberSaveable { mutableStateOf("home") }
    var activeOrder by remember { mutableStateOf<OrderData?>(null) }
    // Buying takes the price off the saldo; a cancelled order gives it back.
    val onSaldoUpdated: (Double, Boolean) -> Unit = { harga, isDeduct ->
        val saldo = userSaldo.toDoubleOrNull() ?: 0.0
        onUpdateSaldo((if (isDeduct) saldo - harga else saldo + harga).toLong().toString())
    }
    /**
     * Back is only intercepted away from home; on the home page the system back goes on to the
     * activity.
     */
    BackHandler(page != "home") { page = "home" }
    Column(Modifier.fillMaxSize()) {
        if (page != "home") {
            // The arrow only appears off home, so every other page sits below it in this Column.
            IconButton(onClick = { page = "home" }) { Icon(Icons.Filled.ArrowBack, tr(lang, "Kembali", "Back"), tint = appTheme.textColor) }
        }
        // A page string with no branch draws nothing below the arrow. onSaldoUpdated, given to the
        // buy and order pages, parses userSaldo (unparseable counts as 0), subtracts or adds the
        // price and drops the fraction with toLong. For example, "15000" minus 2500.5 gives
        // 12499.5, which goes up as "12499".
        when (page) {
            "home" -> HomePage(appTheme, lang, userId, userName, userRole, userFoto, userSaldo, onUpdateSaldo) { page = it }
            "profil" -> ProfilPage(appTheme, lang, themeIndex, userId, userName, userUsername, userFoto, onSetThemeIndex, onSetLanguage, onUpdateUserData, onLogout)
            "beli" -> BeliLayananPage(appTheme, lang, userId, onSaldoUpdated) { activeOrder = it; page = "order" }
            "order" -> activeOrder?.let { order -> ActiveOrderPage(appTheme, lang, userId, order, onSaldoUpdated) { page = "riwayat" } }
            "riwayat" -> RiwayatPembeliPage(appTheme, lang, userId) { activeOrder = it; page = "order" }
            "topup" -> TopupPage(appTheme, lang, userId)
            "admin_dashboard" -> AdminDashboardPage(appTheme, lang)
            "admin_pengaturan" -> AdminPengaturanPage(appTheme, lang)
            "admin_tarik" -> AdminTarikPage(appTheme, lang)
            "admin_broadcast" -> AdminBroadcastPage(appTheme, lang)
            "admin_laporan_otp" -> AdminLaporanOtpPage(appTheme, lang)
            "admin_laporan_topup" -> AdminLaporanTopupPage(appTheme, lang)
            "admin_users" -> AdminKelolaUserPage(appTheme, lang)
        }
    }
}

/**
 * Shows the avatar and name, the saldo card with refresh and hide buttons, an optional update link
 * and the menu grid. A tapped entry passes its id to onMenuClick, which MainScreen uses as the
 * next page.
 */
@Composable
private fun HomePage(
    theme: AppTheme, lang: String, userId: String, userName: String, userRole: String, userFoto: String,
    userSaldo: String, onUpdateSaldo: (String) -> Unit, onMenuClick: (String) -> Unit
) {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE) }
    // hide_saldo is read once when the page is first composed and written back on every toggle, so
    // the choice survives restarts.
    var hideSaldo by remember { mutableStateOf(prefs.getBoolean("hide_saldo", false)) }
    // refresh carries no data. It is only the effect's key, so bumping it reruns the user fetch.
    var refresh by remember { mutableStateOf(0) }
    // Runs on first composition and again whenever refresh changes; leaving the page cancels a
    // running fetch.
    LaunchedEffect(refresh) {
        try {
            val res = ApiClient.instance.getUser(userId)
            // saldo is pushed up only when the response succeeded and data.saldo is non-null.
            // Otherwise the value already shown stays.
            res.body()?.data?.saldo?.let { if (res.isSuccessful) onUpdateSaldo(it) }
        } catch (e: Exception) {
            // The saved saldo stays shown
        }
    }
    val buyerMenu = listOf(
        HomeMenu("beli", Icons.Filled.ShoppingCart, tr(lang, "Beli Nomor", "Buy Number")),
        HomeMenu("riwayat", Icons.Filled.List, tr(lang, "Riwayat OTP", "OTP History")),
        HomeMenu("topup", Icons.Filled.Star, "Top Up"),
        HomeMenu("profil", Icons.Filled.Person, tr(lang, "Profil", "Profile"))
    )
    val adminMenu = listOf(
        HomeMenu("admin_dashboard", Icons.Filled.Info, "Dashboard"),
        HomeMenu("admin_pengaturan", Icons.Filled.Settings, tr(lang, "Pengaturan", "Settings")),
        HomeMenu("admin_tarik", Icons.Filled.Refresh, tr(lang, "Tarik Data", "Pull Data")),
        HomeMenu("admin_broadcast", Icons.Filled.Send, "Broadcast"),
        HomeMenu("admin_laporan_otp", Icons.Filled.DateRange, tr(lang, "Laporan OTP", "OTP Report")),
        HomeMenu("admin_laporan_topup", Icons.Filled.Build, tr(lang, "Laporan Topup", "Topup Report")),
        HomeMenu("admin_users", Icons.Filled.Face, tr(lang, "Kelola User", "Manage Users"))
    )
    // The role check ignores case, so "Admin" also gets the admin menu.
    val isAdmin = userRole.lowercase() == "admin"
    // Section titles are strings spanning the whole row; menu entries take one cell each.
    val items: List<Any?> = buyerMenu + (if (isAdmin) listOf<Any?>(tr(lang, "Menu Admin", "Admin Menu")) + adminMenu else emptyList())
    // While photo is null, the circle shows the account icon instead.
    val photo = rememberUrlImage(userFoto)

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(52.dp).clip(CircleShape).background(theme.inputColor), contentAlignment = Alignment.Center) {
                if (photo != null) Image(photo, tr(lang, "Foto", "Photo"), Modifier.fillMaxSize())
                else Icon(Icons.Filled.AccountCircle, null, tint = theme.textSecondary)
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text(tr(lang, "Halo,", "Hello,"), color = theme.textSecondary)
                Text(userName, color = theme.textColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(vertical = 12.dp).background(theme.selectorBrush, RoundedCornerShape(16.dp)).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(tr(lang, "Saldo Anda", "Your Balance"), color = theme.textColor)
                // When hidden, a fixed mask replaces the amount, so not even its length shows.
                Text(if (hideSaldo) "Rp ••••••" else "Rp ${formatRp(userSaldo)}", color = theme.textColor, fontSize = 24.sp, fontWeight = FontWeight.Black)
            }
            // Each tap increments refresh, which relaunches the LaunchedEffect above.
            IconButton(onClick = { refresh++ }) { Icon(Icons.Filled.Refresh, tr(lang, "Perbarui Saldo", "Refresh Balance"), tint = theme.textColor) }
            IconButton(onClick = {
                hideSaldo = !hideSaldo
                prefs.edit().putBoolean("hide_saldo", hideSaldo).apply()
            }) { Icon(Icons.Filled.Lock, if (hideSaldo) tr(lang, "Tampilkan Saldo", "Show Balance") else tr(lang, "Sembunyikan Saldo", "Hide Balance"), tint = theme.textColor) }
        }
        // These two prefs are only read here. The link shows when apk_update_show is true and the
        // URL is non-empty.
        val apkUrl = prefs.getString("apk_update_url", "") ?: ""
        if (prefs.getBoolean("apk_update_show", false) && apkUrl.isNotEmpty()) {
            Text(
                tr(lang, "Versi baru tersedia, ketuk untuk mengunduh", "A new version is available, tap to download"),
                color = theme.accentColor, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 8.dp).clickable {
                    // The URL opens in whatever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK
                    // lets the start work from the context LocalContext provides.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            )
        }
        // For an admin, items holds 4 buyer entries, one title and 7 admin entries, 12 in all.
        // With two fixed columns, that makes two buyer rows, a title row and four admin rows, the
        // last one half filled.
        LazyVerticalGrid(GridCells.Fixed(2), Modifier.weight(1f)) {
            items(
                count = items.size,
                key = HomeScreenItemKeyAt({ (it as? HomeMenu)?.id ?: it.toString() }, items),
                span = HomeScreenItemSpanAt({ scope, item -> if (item is HomeMenu) GridItemSpan(1) else GridItemSpan(scope.maxLineSpan) }, items),
                contentType = HomeScreenItemContentType(HomeScreenItemsDefaultContentType, items)
            ) { index ->
                val item = items[index]
                if (item is HomeMenu) {
                    // HomeMenu is not a data class, so `in` compares by identity. This works
                    // because items was built from these same buyerMenu objects in this
                    // composition.
                    val onClick = if (item in buyerMenu) HomeMenuClickA(onMenuClick, item.id) else HomeMenuClickB(onMenuClick, item.id)
                    Column(Modifier.padding(6.dp).aspectRatio(1.2f).clip(RoundedCornerShape(24.dp)).clickable(onClick = onClick)) {
                        // HomeScreenMenuCard's result is invoked with this Column as receiver to
                        // draw the card inside the clickable tile.
                        HomeScreenMenuCard(theme, item.icon, item.name).invoke(this)
                    }
                } else {
                    // The only non-menu items are section title strings.
                    Text(item.toString(), color = theme.textColor, fontWeight = FontWeight.Bold, modifier = Modifier.padding(8.dp))
                }
            }
        }
    }
}
