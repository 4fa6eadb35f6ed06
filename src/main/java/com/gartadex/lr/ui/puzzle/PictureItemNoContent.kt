/*
 * Index lookup that reads items[index], so a bad index still throws, then returns null.
 */
package com.gartadex.lr.ui.puzzle

public fun PictureItemNoContent(
    items: List<Any?>
): (Int) -> Any? = { index ->
    items[index]
    null
}
