/*
 * Pairs a style's preview string with its asset string as a value.
 */
package com.gartadex.lr.ui.style

data class StylePicture(
    val preview: String,
    val asset: String,
)
