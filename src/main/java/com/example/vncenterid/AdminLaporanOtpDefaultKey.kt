package com.example.vncenterid

object AdminLaporanOtpDefaultKey : (Any?) -> Any? {
    /**
     * Gives null for every item, whatever its value or type.
     */
    override fun invoke(p1: Any?): Any? = null
}
