package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

import retrofit2.Response

// adminFetchCompleted — suspend fun: isi bar penuh, lalu tampilkan pesan dari server atau pesan bawaan.
suspend fun adminFetchCompleted(
    context: Context,
    res: Response<BaseResponse>,
    lang: String,
    fetchProgress: MutableState<Float>,
    isFetching: MutableState<Boolean>
) {
    // Holds the full bar 400 ms before the fetching flag clears.
    fetchProgress.value = 1f
    delay(400)
    isFetching.value = false
    // Null body or null message falls back to local text.
    val msg = res.body()?.message ?: tr(lang, "Selesai ditarik", "Fetch completed")
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}
