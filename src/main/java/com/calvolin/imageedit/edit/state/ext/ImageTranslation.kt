/*
 * Holds zoom, angle and offset; defaults mean no change.
 */
package com.calvolin.imageedit.edit.state.ext

import androidx.compose.ui.geometry.Offset

data class ImageTranslation(
    val zoom: Float = 1.0f,
    val angle: Float = 0.0f,
    val offset: Offset = Offset.Zero
)
