/*
 * One drawn stroke: its Compose path and points, with colour, alpha and width defaulting to white,
 * 1 and 10.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path

data class BrushLine(
    val path: Path,
    val points: List<Offset> = emptyList(),
    val color: Color = Color.White ,
    val alpha: Float = 1F,
    val strokeWidth: Float = 10F
)
