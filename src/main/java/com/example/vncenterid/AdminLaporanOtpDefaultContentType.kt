/*
 * Content-type function that puts every OTP report row under one null type.
 */
package com.example.vncenterid

object AdminLaporanOtpDefaultContentType : (Any?) -> Any? {
    /**
     * Gives null for every item, whatever its value or type.
     */
    override fun invoke(item: Any?): Any? = null
}
