package com.example.vncenterid

/** Returns the content type of the item at the given index. */
class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Maps a list index to its item's content type. The index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
