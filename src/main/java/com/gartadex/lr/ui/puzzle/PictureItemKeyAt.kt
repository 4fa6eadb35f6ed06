/*
 * Wraps an index-and-item key function as a lookup by list index.
 */
package com.gartadex.lr.ui.puzzle

public fun PictureItemKeyAt(
    key: (Int, Any?) -> Any,
    items: List<Any?>
): (Int) -> Any = { index -> key(index, items[index]) }
