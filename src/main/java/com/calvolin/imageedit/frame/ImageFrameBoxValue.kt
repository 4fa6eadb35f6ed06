/*
 * Pairs a width and height with an offset that defaults to zero.
 */
package com.calvolin.imageedit.frame

import androidx.compose.ui.geometry.Offset

data class ImageFrameBoxValue(
    val width: Float,
    val height: Float,
    val offset: Offset = Offset.Zero
)
