/*
 * Adapts a per-item span function into the index-based form a lazy grid expects, looking up
 * items[index] and forwarding it with the scope.
 */
package com.example.vncenterid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class HomeScreenItemSpanAt(private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan, private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope, index: Int,
    ): GridItemSpan {
        // An index outside items throws IndexOutOfBoundsException from List.get before span runs.
        return span(scope, items[index])
    }

}
