/*
 * Wraps a per-item key function as a lookup by list index.
 */
package com.gartadex.lr.ui.puzzle

public fun ItemKeyAt(
    key: (Any?) -> Any,
    items: List<Any?>
): (Int) -> Any = { index -> key(items[index]) }
