// Stand-in for the shop API server that ApiService calls, which can't be had here. Not the real server:
// a small working replacement on the JDK's HTTP server with Gson, data in memory, seeded from stubs/seed.json.
// The providers' catalogues are stubs/provider-<server>.json. The WhatsApp gateway, the number providers'
// SMS and the payment gateway are devices and services outside the shop: deliverWa, deliverSms and
// markPaid stand in for them (the first two also as POST /gateway/wa and /provider/sms; payment only
// through a test's own call, so every invoice stays unpaid otherwise).
package shopstub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

class ApiError(val code: Int, message: String) : Exception(message)

class User(
    val id: String, var nama_lengkap: String, var username: String, var email: String, var nomor_wa: String,
    var password: String, val role: String, var saldo: Double, var status: String, var foto: String? = null
)

class WaCode(val code: String, val tipe: String, var phone: String? = null, var used: Boolean = false)

class Order(
    val order_id: String, val user: User, val server: Int, val layanan: String, val nomor_hp: String,
    val harga: Double, val cost: Double, val createdMs: Long, var status: String = "menunggu",
    var otp_code: String? = null, var sms: String? = null
)

class Topup(val invoice_id: String, val user: User, val amount: Int, val createdMs: Long, var status: String = "pending", var paid: Boolean = false)

class ShopStub(private val dir: File = File("stubs")) {
    /** How old an order must be before it can be cancelled; tests lower it. */
    var cancelAfterSeconds = 120L
    private val gson = Gson()
    private val users = mutableListOf<User>()
    private val settings = mutableMapOf<String, String?>()
    private val codes = mutableMapOf<String, WaCode>()
    private val layanan = mutableMapOf<Int, List<JsonObject>>()
    private val negara = mutableMapOf<Int, List<JsonObject>>()
    private val orders = mutableListOf<Order>()
    private val topups = mutableListOf<Topup>()
    private val uploads = mutableMapOf<String, ByteArray>()
    private var server: HttpServer? = null

    init {
        val seed = JsonParser.parseString(File(dir, "seed.json").readText()).asJsonObject
        seed.getAsJsonArray("users").map { it.asJsonObject }.forEach { u ->
            users += User(u.s("id"), u.s("nama_lengkap"), u.s("username"), u.s("email"), u.s("nomor_wa"),
                u.s("password"), u.s("role"), u.get("saldo").asDouble, u.s("status"))
        }
        seed.getAsJsonObject("settings").entrySet().forEach { (k, v) -> settings[k] = v.asString }
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and answers the server's base URL. */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/"
    }

    fun stop() { server?.stop(0) }

    /** The WhatsApp gateway: one incoming message. A code in its text is verified, if the sender may verify it. */
    fun deliverWa(phone: String, text: String): Boolean {
        val from = normalize(phone)
        val code = codes.values.firstOrNull { it.phone == null && text.contains(it.code) } ?: return false
        val registered = users.firstOrNull { it.nomor_wa == from }
        if (code.tipe == "reset" && registered == null) return false
        if (code.tipe == "admin" && registered?.role != "admin") return false
        code.phone = from
        return true
    }

    /** A number provider's SMS for an order; the first run of digits in it is the code. */
    fun deliverSms(orderId: String, text: String): Boolean {
        val order = orders.firstOrNull { it.order_id == orderId && it.status == "menunggu" } ?: return false
        order.sms = text
        order.otp_code = Regex("\\d{4,8}").find(text)?.value
        order.status = "berhasil"
        return true
    }

    /** The payment gateway reports an invoice paid; the saldo is credited at the next check. */
    fun markPaid(invoiceId: String): Boolean {
        val t = topups.firstOrNull { it.invoice_id == invoiceId && it.status == "pending" } ?: return false
        t.paid = true
        return true
    }

    /** Answers one request; start() routes every request here. */
    fun handle(ex: HttpExchange) {
        val (code, body) = try {
            200 to route(ex)
        } catch (e: ApiError) {
            // The profile and order-cancel callers read a refusal from a 200 body; the others read the error body.
            (if (ex.requestURI.path.trim('/') in listOf("api/update_profil", "api/cancel_order")) 200 else e.code) to
                mapOf("status" to "error", "message" to e.message, "messages" to mapOf("error" to e.message))
        } catch (e: Exception) {
            400 to mapOf("status" to "error", "message" to (e.message ?: e.toString()))
        }
        val bytes = if (body is ByteArray) body else gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", if (body is ByteArray) "image/jpeg" else "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any {
        val path = ex.requestURI.path.trim('/')
        val raw = ex.requestBody.readBytes()
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val json: JsonObject by lazy { if (raw.isEmpty()) JsonObject() else JsonParser.parseString(String(raw)).asJsonObject }
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val seg = path.split("/")
        val post = ex.requestMethod == "POST"
        return when {
            path == "gateway/wa" -> ok("delivered" to deliverWa(json.s("phone"), json.s("text")))
            path == "provider/sms" -> ok("delivered" to deliverSms(json.s("order_id"), json.s("text")))
            seg[0] == "uploads" -> uploads[seg[1]] ?: throw ApiError(404, "Foto tidak ditemukan")
            path == "api/login" -> login(json)
            path == "api/request-wa" -> requestWa(json.s("tipe"))
            path == "api/check-wa" -> codes[json.s("code")]?.let { ok("status" to if (it.phone != null) "verified" else "waiting", "phone" to it.phone) }
                ?: throw ApiError(404, "Kode tidak ditemukan")
            path == "api/register" -> register(json)
            path == "api/reset-password" -> resetPassword(json)
            seg.take(2) == listOf("api", "user") -> user(seg[2]).let { ok("data" to mapOf("saldo" to rp(it.saldo), "status" to it.status)) }
            path == "api/update_profil" -> updateProfil(multipart(raw, contentType), "http://" + ex.requestHeaders.getFirst("Host"))
            seg.take(2) == listOf("api", "layanan") -> ok("data" to (layanan[seg[2].toInt()] ?: emptyList()))
            seg.take(2) == listOf("api", "negara") -> ok("data" to (negara[seg[2].toInt()] ?: emptyList()))
            path == "api/cek_harga" -> ok("data" to prices(query.getValue("server").toInt(), query.getValue("layanan"), query.getValue("negara")).map { row(it) })
            path == "api/order" -> order(json)
            path == "api/check_order" -> findOrder(json).let { ok("data" to mapOf("status" to it.status, "otp" to it.otp_code, "sms" to it.sms)) }
            path == "api/cancel_order" -> cancelOrder(findOrder(json))
            path == "api/topup" -> topup(json, "http://" + ex.requestHeaders.getFirst("Host"))
            path == "api/check_topup" -> checkTopup(findTopup(json))
            path == "api/cancel_topup" -> findTopup(json).let {
                if (it.status != "pending") throw ApiError(400, "Invoice tidak bisa dibatalkan")
                it.status = "cancelled"
                ok("message" to "Topup dibatalkan")
            }
            seg.take(2) == listOf("api", "riwayat_pembeli") -> ok("data" to orders.filter { it.user.id == seg[2] }.reversed().map { otpRow(it) })
            seg.take(2) == listOf("api", "riwayat_topup") -> ok("data" to topups.filter { it.user.id == seg[2] }.reversed().map { topupRow(it) })
            path == "api/admin/laporan/otp" -> ok("data" to orders.reversed().map { otpRow(it) })
            path == "api/admin/laporan/topup" -> ok("data" to topups.reversed().map { topupRow(it) })
            path == "api/admin/dashboard" -> dashboard()
            path == "api/admin/pengaturan" && post -> {
                json.entrySet().forEach { (k, v) -> if (k in settings) settings[k] = if (v.isJsonNull) null else v.asString }
                ok("message" to "Pengaturan disimpan")
            }
            path == "api/admin/pengaturan" -> ok("message" to null, "data" to settings)
            seg.take(3) == listOf("api", "admin", "tarik-layanan") -> pull(seg[3].toInt(), "layanan", layanan)
            seg.take(3) == listOf("api", "admin", "tarik-negara") -> pull(seg[3].toInt(), "negara", negara)
            path == "api/admin/broadcast" -> ok("message" to "Broadcast terkirim ke ${users.count { it.role == "pembeli" }} pengguna")
            path == "api/admin/pembeli/list" -> ok("data" to users.filter { it.role == "pembeli" }.map { userRow(it) })
            path == "api/admin/pembeli/update" -> updatePembeli(json)
            else -> throw ApiError(404, "Tidak ditemukan: $path")
        }
    }

    private fun login(json: JsonObject): Any {
        val u = users.firstOrNull { it.nomor_wa == normalize(json.s("no_wa")) && it.password == json.s("password") }
            ?: throw ApiError(401, "Nomor WA atau password salah")
        if (u.status != "aktif") throw ApiError(403, "Akun tidak aktif")
        return ok("message" to "Login berhasil", "data" to userRow(u))
    }

    private fun requestWa(tipe: String): Any {
        if (tipe !in listOf("register", "reset", "admin")) throw ApiError(400, "Tipe tidak dikenal")
        var code: String
        do code = Random.nextInt(100000, 1000000).toString() while (code in codes)
        codes[code] = WaCode(code, tipe)
        return ok("code" to code, "admin_wa" to settings["kontak_wa"], "text" to "VNCENTER $code")
    }

    private fun verifiedCode(code: String, tipe: String): WaCode {
        val c = codes[code]
        if (c == null || c.tipe != tipe || c.phone == null) throw ApiError(400, "Kode belum diverifikasi")
        if (c.used) throw ApiError(400, "Kode sudah dipakai")
        return c
    }

    private fun register(json: JsonObject): Any {
        val c = verifiedCode(json.s("code"), "register")
        if (users.any { it.username.equals(json.s("username"), true) }) throw ApiError(400, "Username sudah dipakai")
        if (users.any { it.nomor_wa == c.phone }) throw ApiError(400, "Nomor WA sudah terdaftar")
        c.used = true
        users += User((users.maxOf { it.id.toInt() } + 1).toString(), json.s("nama_lengkap"), json.s("username"),
            json.s("email"), c.phone!!, json.s("password"), "pembeli", 0.0, "aktif")
        return ok("message" to "Registrasi berhasil")
    }

    private fun resetPassword(json: JsonObject): Any {
        val c = verifiedCode(json.s("code"), "reset")
        c.used = true
        users.first { it.nomor_wa == c.phone }.password = json.s("password")
        return ok("message" to "Password diubah")
    }

    private fun updateProfil(parts: Map<String, Pair<String?, ByteArray>>, host: String): Any {
        fun text(name: String) = parts[name]?.second?.toString(Charsets.UTF_8)
        val u = user(text("user_id") ?: "")
        val username = text("username") ?: u.username
        if (users.any { it !== u && it.username.equals(username, true) }) throw ApiError(400, "Username sudah dipakai")
        u.nama_lengkap = text("nama_lengkap") ?: u.nama_lengkap
        u.username = username
        text("password")?.let { u.password = it }
        parts["foto"]?.let { (fileName, bytes) ->
            val name = "${u.id}_${System.currentTimeMillis()}_${fileName ?: "foto.jpg"}"
            uploads[name] = bytes
            u.foto = "$host/uploads/$name"
        }
        return ok("message" to "Profil disimpan", "foto" to u.foto)
    }

    private fun provider(server: Int): JsonObject {
        val file = File(dir, "provider-$server.json")
        if (!file.exists()) throw ApiError(404, "Server $server tidak dikenal")
        return JsonParser.parseString(file.readText()).asJsonObject
    }

    private fun pull(server: Int, what: String, into: MutableMap<Int, List<JsonObject>>): Any {
        val rows = provider(server).getAsJsonArray(what).map { it.asJsonObject.deepCopy().apply { addProperty("server", server.toString()) } }
        into[server] = rows
        return ok("message" to "${rows.size} $what server $server ditarik")
    }

    private fun prices(server: Int, kode: String, negaraKode: String): List<JsonObject> {
        if (layanan[server].orEmpty().none { it.s("kode") == kode } || negara[server].orEmpty().none { it.s("kode") == negaraKode }) return emptyList()
        return provider(server).getAsJsonArray("harga").map { it.asJsonObject }.filter { it.s("layanan") == kode && it.s("negara") == negaraKode }
    }

    private fun fee() = settings["fee"]?.toDoubleOrNull() ?: 0.0

    private fun row(p: JsonObject) = mapOf(
        "nama" to p.s("provider_id").uppercase(), "harga" to p.get("price").asDouble + fee(), "stok" to p.s("stok"),
        "provider_id" to p.s("provider_id"), "price_usd" to p.s("price_usd")
    )

    private fun order(json: JsonObject): Any {
        val u = user(json.s("user_id"))
        val server = json.get("server").asInt
        val p = prices(server, json.s("layanan"), json.s("negara")).firstOrNull { it.s("provider_id") == json.s("operator") }
            ?: throw ApiError(400, "Layanan tidak tersedia")
        val harga = p.get("price").asDouble + fee()
        if (json.s("harga_rp").toDoubleOrNull() != harga) throw ApiError(400, "Harga sudah berubah, silakan cek ulang")
        if (u.saldo < harga) throw ApiError(400, "Saldo tidak cukup")
        u.saldo -= harga
        val seq = orders.size + 1
        val o = Order("ORD$seq", u, server, json.s("layanan"), "6283%08d".format(seq), harga, p.get("price").asDouble, System.currentTimeMillis())
        orders += o
        return ok("message" to "Pesanan dibuat", "data" to mapOf(
            "order_id" to o.order_id, "nomor_hp" to o.nomor_hp, "layanan" to o.layanan, "server" to o.server, "harga" to o.harga, "created_at" to date(o.createdMs)
        ))
    }

    private fun findOrder(json: JsonObject) =
        orders.firstOrNull { it.order_id == json.s("order_id") && it.user.id == json.s("user_id") } ?: throw ApiError(404, "Pesanan tidak ditemukan")

    private fun cancelOrder(o: Order): Any {
        if (o.status != "menunggu") throw ApiError(400, "Pesanan sudah ${o.status}, tidak bisa dibatalkan")
        if (System.currentTimeMillis() - o.createdMs < cancelAfterSeconds * 1000) throw ApiError(400, "Gagal, minimal tunggu 2 menit")
        o.status = "batal"
        o.user.saldo += o.harga
        return ok("message" to "Pesanan dibatalkan")
    }

    private fun topup(json: JsonObject, host: String): Any {
        val u = user(json.s("user_id"))
        val amount = json.get("amount").asInt
        if (amount <= 0) throw ApiError(400, "Nominal tidak valid")
        val t = Topup("INV%05d".format(topups.size + 1), u, amount, System.currentTimeMillis())
        topups += t
        return ok("invoice_code" to t.invoice_id, "total_amount" to amount, "qr_url" to "$host/qr/${t.invoice_id}.png", "message" to null)
    }

    private fun findTopup(json: JsonObject) =
        topups.firstOrNull { it.invoice_id == json.s("invoice_id") && it.user.id == json.s("user_id") } ?: throw ApiError(404, "Invoice tidak ditemukan")

    private fun checkTopup(t: Topup): Any {
        if (t.paid && t.status == "pending") {
            t.status = "paid"
            t.user.saldo += t.amount
        }
        return ok("message" to null, "data" to mapOf("payment_status" to t.status))
    }

    private fun dashboard(): Any {
        val done = orders.filter { it.status == "berhasil" }
        return ok("data" to mapOf(
            "total_topup" to rp(topups.filter { it.status == "paid" }.sumOf { it.amount.toDouble() }),
            "total_pendapatan" to rp(done.sumOf { it.harga }),
            "total_laba" to rp(done.sumOf { it.harga - it.cost })
        ))
    }

    private fun updatePembeli(json: JsonObject): Any {
        val u = user(json.s("id"))
        u.nama_lengkap = json.s("nama_lengkap"); u.username = json.s("username"); u.email = json.s("email")
        u.nomor_wa = normalize(json.s("nomor_wa")); u.status = json.s("status")
        json.get("password")?.takeIf { !it.isJsonNull && it.asString.isNotEmpty() }?.let { u.password = it.asString }
        u.saldo += json.get("tambah_saldo")?.asDouble ?: 0.0
        return ok("message" to "Pengguna diperbarui")
    }

    private fun user(id: String) = users.firstOrNull { it.id == id } ?: throw ApiError(404, "Pengguna tidak ditemukan")

    private fun userRow(u: User) = mapOf(
        "id" to u.id, "nama_lengkap" to u.nama_lengkap, "role" to u.role, "saldo" to rp(u.saldo), "foto" to u.foto,
        "username" to u.username, "email" to u.email, "nomor_wa" to u.nomor_wa, "status" to u.status
    )

    private fun otpRow(o: Order) = mapOf(
        "order_id" to o.order_id, "nama_lengkap" to o.user.nama_lengkap, "harga" to o.harga, "layanan" to o.layanan, "server" to o.server,
        "nomor_hp" to o.nomor_hp, "status" to o.status, "otp_code" to o.otp_code, "created_at" to date(o.createdMs)
    )

    private fun topupRow(t: Topup) = mapOf(
        "invoice_id" to t.invoice_id, "nama_lengkap" to t.user.nama_lengkap, "amount" to t.amount, "total_amount" to t.amount,
        "status" to t.status, "created_at" to date(t.createdMs)
    )

    private fun ok(vararg fields: Pair<String, Any?>) = mapOf("status" to "success") + fields

    private fun rp(v: Double) = v.toLong().toString()

    private fun date(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))

    private fun normalize(phone: String) = phone.filter { it.isDigit() }.let { if (it.startsWith("0")) "62" + it.drop(1) else it }

    /** Parts of a multipart/form-data body: name to (file name, bytes). */
    private fun multipart(raw: ByteArray, contentType: String): Map<String, Pair<String?, ByteArray>> {
        val boundary = "--" + contentType.substringAfter("boundary=").trim('"')
        val body = String(raw, Charsets.ISO_8859_1)
        return body.split(boundary).drop(1).filter { !it.startsWith("--") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1]
            name to (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to data.toByteArray(Charsets.ISO_8859_1))
        }
    }
}

private fun JsonObject.s(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

/** Runs the stub on its own: port from -Dstub.port (8080). */
fun main() {
    val url = ShopStub().start(System.getProperty("stub.port", "8080").toInt())
    println("Shop API stub at $url")
    Thread.currentThread().join()
}
