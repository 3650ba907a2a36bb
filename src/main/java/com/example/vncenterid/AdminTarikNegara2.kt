package com.example.vncenterid

import retrofit2.Response

// adminTarikNegara2 — suspend fun wrapper: tarik data negara dengan argumen 2.
suspend fun adminTarikNegara2(): Response<BaseResponse> =
    ApiClient.instance.tarikNegara(2)
