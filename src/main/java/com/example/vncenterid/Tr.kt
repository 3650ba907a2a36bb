package com.example.vncenterid

import androidx.compose.runtime.compositionLocalOf

/** The app's language, "id" or "en", as MainActivity provides it. */
val LocalAppLang = compositionLocalOf { "id" }

/** Picks the Indonesian or English text. */
fun tr(lang: String, id: String, en: String): String = if (lang == "en") en else id
