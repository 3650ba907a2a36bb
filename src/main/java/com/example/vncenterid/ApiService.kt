/*
 * Declares the HTTP API as a Retrofit interface; ApiClient.instance generates its implementation,
 * resolves each relative path against the base URL and converts JSON bodies with Gson. Every call
 * is a suspend function, so it must run inside a coroutine. Each call returns a Response wrapper,
 * so a non-2xx status comes back as a value rather than an exception, and callers check
 * isSuccessful and a body that may be null. Calls fall into guest account, user profile, OTP
 * catalog, OTP order, top-up, history and admin groups, and many of them share reply types such as
 * BaseResponse.
 */
package com.example.vncenterid

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    // Jalur Tamu
    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("api/register")
    suspend fun register(@Body request: RegisterRequest): Response<BaseResponse>

    @POST("api/request-wa")
    suspend fun requestWa(@Body request: RequestWaRequest): Response<RequestWaResponse>

    @POST("api/reset-password")
    suspend fun resetPassword(@Body request: ResetPassRequest): Response<BaseResponse>

    @POST("api/check-wa")
    suspend fun checkWa(@Body request: CheckWaRequest): Response<CheckWaResponse>

    // Jalur User Utama
    @GET("api/user/{id}")
    suspend fun getUser(@Path("id") id: String): Response<UserDetailResponse>

    /**
     * Every field travels as a multipart part, so callers wrap each text value in a RequestBody.
     * A null password or photo part is left out of the request.
     */
    @Multipart
    @POST("api/update_profil")
    suspend fun updateProfilUniversal(
        @Part("user_id") userId: RequestBody,
        @Part("nama_lengkap") nama_lengkap: RequestBody,
        @Part("username") username: RequestBody,
        @Part("password") password: RequestBody?,
        @Part foto: MultipartBody.Part?
    ): Response<ProfilUpdateResponse>

    // Jalur Katalog OTP
    @GET("api/layanan/{server}")
    suspend fun getLayanan(@Path("server") server: Int): Response<LayananResponse>

    /**
     * Takes the same server number as getLayanan, so services and countries are fetched per server
     * with one key.
     */
    @GET("api/negara/{server}")
    suspend fun getNegara(@Path("server") server: Int): Response<NegaraResponse>

    /**
     * The three arguments go into the query string rather than the path, and Retrofit URL-encodes
     * each value; for example, server=2, layanan=a and negara=b give
     * api/cek_harga?server=2&layanan=a&negara=b.
     */
    @GET("api/cek_harga")
    suspend fun cekHarga(
        @Query("server") server: Int,
        @Query("layanan") layanan: String,
        @Query("negara") negara: String
    ): Response<HargaResponse>

    // Jalur Transaksi OTP
    @POST("api/order")
    suspend fun orderOtp(@Body request: OrderRequest): Response<OrderResponse>

    @POST("api/check_order")
    suspend fun checkOrder(@Body request: CheckOrderRequest): Response<CheckOrderResponse>

    @POST("api/cancel_order")
    suspend fun cancelOrder(@Body request: CancelOrderRequest): Response<BaseResponse>

    // Jalur Deposit Topup
    @POST("api/topup")
    suspend fun createTopup(@Body request: TopupRequest): Response<TopupResponse>

    @POST("api/check_topup")
    suspend fun checkTopup(@Body request: CheckTopupRequest): Response<CheckTopupResponse>

    @POST("api/cancel_topup")
    suspend fun cancelTopup(@Body request: CancelTopupRequest): Response<BaseResponse>

    // Jalur Arsip Laporan User
    @GET("api/riwayat_pembeli/{id}")
    suspend fun getRiwayatPembeli(@Path("id") userId: String): Response<LaporanOTPResponse>

    @GET("api/riwayat_topup/{id}")
    suspend fun getRiwayatTopup(@Path("id") userId: String): Response<LaporanTopupResponse>

    // --- JALUR PINTU GERBANG ADMIN UTAMA ---

    // Menarik data statistik Dashboard
    @GET("api/admin/dashboard")
    suspend fun getDashboard(): Response<DashboardResponse>

    // Menarik Pengaturan Dinamis
    @GET("api/admin/pengaturan")
    suspend fun getPengaturan(): Response<PengaturanResponse>

    /**
     * Posts a PengaturanData to the same path that getPengaturan reads, so only the HTTP method
     * tells a read from a write.
     */
    @POST("api/admin/pengaturan")
    suspend fun updatePengaturan(@Body request: PengaturanData): Response<BaseResponse>

    // Sinkronisasi Layanan & Negara Manual + Broadcast
    @GET("api/admin/tarik-layanan/{server}")
    suspend fun tarikLayanan(@Path("server") server: Int): Response<BaseResponse>

    /**
     * The reply carries only a status and a message, so an updated list has to be read again
     * through getNegara.
     */
    @GET("api/admin/tarik-negara/{server}")
    suspend fun tarikNegara(@Path("server") server: Int): Response<BaseResponse>

    @POST("api/admin/broadcast")
    suspend fun broadcastNotif(@Body request: BroadcastRequest): Response<BaseResponse>

    // Audit Log Laporan Admin
    @GET("api/admin/laporan/otp")
    suspend fun getLaporanOTP(): Response<LaporanOTPResponse>

    /**
     * Uses LaporanTopupResponse like getRiwayatTopup, so the admin-wide and per-user histories
     * parse into one shape; getLaporanOTP likewise shares LaporanOTPResponse with
     * getRiwayatPembeli.
     */
    @GET("api/admin/laporan/topup")
    suspend fun getLaporanTopup(): Response<LaporanTopupResponse>

    // Manajemen Pengguna (POST action)
    @POST("api/admin/pembeli/{action}")
    suspend fun getPembeliList(@Path("action") action: String = "list"): Response<PembeliListResponse>

    /**
     * Shares its path template with getPembeliList and differs only in the default action and the
     * body. Because action has a default yet comes before request, a Kotlin caller that omits
     * action must pass request by name, as in updatePembeli(request = r).
     */
    @POST("api/admin/pembeli/{action}")
    suspend fun updatePembeli(
        @Path("action") action: String = "update",
        @Body request: UpdatePembeliRequest
    ): Response<BaseResponse>
}
