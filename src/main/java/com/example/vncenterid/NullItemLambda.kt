package com.example.vncenterid

// Default content type: no type for any item.
object NullItemLambda : (Any?) -> Any? {
    /**
     * Returns null for every item, ignoring its value.
     */
    override fun invoke(item: Any?): Any? = null
}
