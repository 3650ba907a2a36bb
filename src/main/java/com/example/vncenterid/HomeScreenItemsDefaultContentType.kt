/*
 * Content-type function that gives every home screen item one null type.
 */
package com.example.vncenterid

object HomeScreenItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * Gives every item a null content type, whatever the item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
