package com.example.vncenterid

object HomeScreenItemsDefaultKey :Function1<Any?, Nothing?> {
    /**
     * Gives every item a null key, whatever the item.
     */
    override fun invoke(p1:Any?): Nothing? {
        return null
    }

}
