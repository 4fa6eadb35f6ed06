/*
 * Adapts an item-aware span function to the scope-and-index form of a lazy grid span callback,
 * reading the item from items.
 */
package com.gartadex.lr.ui.puzzle

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

public fun PictureItemSpanAt(
    span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    items: List<Any?>
): (LazyGridItemSpanScope, Int) -> GridItemSpan = { scope, index -> span(scope, index, items[index]) }
