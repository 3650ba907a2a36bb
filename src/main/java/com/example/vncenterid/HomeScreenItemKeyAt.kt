package com.example.vncenterid

class HomeScreenItemKeyAt(private val key:Function1<Any?, Any>, private val items:List<Any?>) :Function1<Int, Any> {
    override fun invoke(index:Int): Any {
        // Looks up the key of the item at index; index must be within items.
        return key.invoke(items.get(index))
    }

}
