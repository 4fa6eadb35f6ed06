/*
 * Bundles an ImageBitmap with zoom, angle and offset, defaulting to 1, 0 and zero.
 */
package com.calvolin.imageedit.frame

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap

data class ImageFrameTranslationValue(
    val imageBitmap: ImageBitmap,
    val zoom: Float = 1f,
    val angle: Float = 0f,
    val offset: Offset = Offset.Zero,
)
