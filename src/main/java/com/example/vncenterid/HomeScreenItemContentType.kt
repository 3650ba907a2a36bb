package com.example.vncenterid

class HomeScreenItemContentType(private val contentType:Function1<Any?, Any?>,private val items:List<Any?>) :Function1<Int, Any?> {
    override fun invoke(index:Int): Any? {
        // Maps an index to its item's content type; index must be within items.
        return contentType.invoke(items.get(index))
    }

}
