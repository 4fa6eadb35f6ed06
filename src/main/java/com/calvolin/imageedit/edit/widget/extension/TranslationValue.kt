/*
 * Holds a zoom, angle and offset, which default to no transform.
 */
package com.calvolin.imageedit.edit.widget.extension

import androidx.compose.ui.geometry.Offset

data class TranslationValue(
    val zoom: Float = 1.0f,
    val angle: Float = 0f,
    val offset: Offset = Offset.Zero
)
