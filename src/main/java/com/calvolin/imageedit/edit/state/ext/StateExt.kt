/*
 * Geometry helpers for rotating points and wrapping a Rect as a RectC.
 */
package com.calvolin.imageedit.edit.state.ext

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

// Rotates this offset around the origin; angle is in degrees.
fun Offset.rotateBy(angle: Float): Offset {
    // For 90 degrees, (1, 0) maps to about (0, 1).
    val radian = angle * PI / 180
    return Offset(
        (x * cos(radian) - y * sin(radian)).toFloat(),
        (x * sin(radian) + y * cos(radian)).toFloat()
    )
}

/**
 * Corners come from an unrotated Rect, so the derived bounds equal it.
 */
fun Rect.toRectC() = RectC(topLeft, topRight, bottomRight, bottomLeft, center)
