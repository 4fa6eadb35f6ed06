/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.gartadex.lr.ui.puzzle

public fun ItemContentTypeAt(
    contentType: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? = { index -> contentType(items[index]) }
