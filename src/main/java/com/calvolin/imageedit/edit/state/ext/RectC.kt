/*
 * Describes a possibly rotated quadrilateral by its four corners and center. Unless they are
 * passed in, the left, right, top and bottom defaults are the axis-aligned bounding box of the
 * corners.
 */
package com.calvolin.imageedit.edit.state.ext

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

data class RectC(
    val topLeft: Offset = Offset.Zero,
    val topRight: Offset = Offset.Zero,
    val bottomRight: Offset = Offset.Zero,
    val bottomLeft: Offset = Offset.Zero,
    val center: Offset = Offset.Zero,
    val left: Float = minOf(
        minOf(topLeft.x, bottomLeft.x),
        minOf(topRight.x, bottomRight.x)
    ),
    val right: Float = maxOf(
        maxOf(topLeft.x, bottomLeft.x),
        maxOf(topRight.x, bottomRight.x)
    ),
    val top: Float = minOf(
        minOf(topLeft.y, bottomLeft.y),
        minOf(topRight.y, bottomRight.y)
    ),
    val bottom: Float = maxOf(
        maxOf(topLeft.y, bottomLeft.y),
        maxOf(topRight.y, bottomRight.y)
    )
) {
    /**
     * True only if this box has positive width and height and encloses r's bounding box; shared
     * edges still count as inside.
     */
    fun contains(r: RectC): Boolean {
        return left < right && top < bottom &&
            left <= r.left && top <= r.top && right >= r.right && bottom >= r.bottom
    }

    /**
     * Returns the bounding box, not the rotated shape.
     */
    fun toRect(): Rect = Rect(left, top, right, bottom)
}
