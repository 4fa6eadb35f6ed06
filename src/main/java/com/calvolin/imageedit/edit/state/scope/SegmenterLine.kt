/*
 * Pairs a Compose Path with its Offset points and a stroke width that defaults to 10.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path

data class SegmenterLine(
    val path: Path,
    val points: List<Offset> = emptyList(),
    val strokeWidth: Float = 10f
)
