package com.example.vncenterid

import retrofit2.Response

// adminTarikLayanan5 — suspend fun wrapper: tarik layanan dengan argumen 5.
suspend fun adminTarikLayanan5(): Response<BaseResponse> =
    ApiClient.instance.tarikLayanan(5)
