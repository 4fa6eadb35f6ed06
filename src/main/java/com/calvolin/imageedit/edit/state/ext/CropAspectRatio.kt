/*
 * Lists the crop aspect-ratio choices, each with a display label, and turns any of them into a
 * width-over-height number.
 */
package com.calvolin.imageedit.edit.state.ext

import androidx.compose.ui.geometry.Size

sealed class CropAspectRatio(val text: String) {

    class Ratio(val value: Float, text: String) : CropAspectRatio(text)

    object RatioImage : CropAspectRatio("原始比例")
    object Ratio1to1 : CropAspectRatio("1:1")
    object Ratio3to2 : CropAspectRatio("3:2")
    object Ratio3to4 : CropAspectRatio("3:4")
    object Ratio16to9 : CropAspectRatio("16:9")

    /**
     * Example: Ratio3to4 gives 0.75 (3 over 4). RatioImage divides the given size's width by its
     * height, so a zero height gives Infinity or NaN rather than throwing.
     */
    fun getFloat(size: Size) = when (this) {
        is Ratio -> value
        Ratio1to1 -> 1.0f
        Ratio3to2 -> 1.5f
        Ratio3to4 -> 0.75f
        Ratio16to9 -> 16 / 9.0f
        RatioImage -> size.width / size.height
    }
}
