package com.example.vncenterid

import retrofit2.Response

// adminTarikNegara5 — suspend fun wrapper: tarik data negara dengan argumen 5.
suspend fun adminTarikNegara5(): Response<BaseResponse> =
    ApiClient.instance.tarikNegara(5)
