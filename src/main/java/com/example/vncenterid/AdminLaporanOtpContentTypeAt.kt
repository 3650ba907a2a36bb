/*
 * Turns a per-item content-type function into the index form that lazy items() takes.
 */
package com.example.vncenterid

class AdminLaporanOtpContentTypeAt(
	private val contentType: (Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {
	/**
	 * Index must lie within items, or List.get throws IndexOutOfBoundsException.
	 */
	override fun invoke(index: Int): Any? = contentType(items[index])
}
