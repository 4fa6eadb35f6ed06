package com.gartadex.lr.ui.sudoku

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * This rect scaled by [scale] about its own center, as graphicsLayer scales a layer.
 */
fun Rect.centerScale(scale: Float): Rect {
    val halfWidth = width * scale / 2f
    val halfHeight = height * scale / 2f
    return Rect(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight)
}

/**
 * True when [other] lies wholly inside this rect (shared edges count as inside).
 */
fun Rect.contains(other: Rect): Boolean =
    left <= other.left && top <= other.top && right >= other.right && bottom >= other.bottom

/**
 * The shift that moves this rect, when it is at least as large as [cover], to cover it: each edge
 * that leaves a gap is pulled back onto the matching edge of [cover]; a covered axis stays at 0.
 */
fun Rect.processIndents(cover: Rect): Offset {
    val dx = when {
        left > cover.left -> cover.left - left
        right < cover.right -> cover.right - right
        else -> 0f
    }
    val dy = when {
        top > cover.top -> cover.top - top
        bottom < cover.bottom -> cover.bottom - bottom
        else -> 0f
    }
    return Offset(dx, dy)
}
