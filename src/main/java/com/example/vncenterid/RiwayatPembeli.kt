package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun loadRiwayatPembeli(
    userId: String,
    listData: MutableState<List<LaporanOTPData>>
) {
    // Exceptions are not caught here and reach the caller. An unsuccessful response leaves the
    // list as it was.
    val res = ApiClient.instance.getRiwayatPembeli(userId)
    if (res.isSuccessful) {
        // Keep the current list when the body or its data is missing
        listData.value = res.body()?.data ?: listData.value
    }
}
