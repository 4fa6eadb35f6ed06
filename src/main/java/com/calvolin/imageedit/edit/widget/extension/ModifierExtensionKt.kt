/*
 * Turns raw multi-touch input into zoom, rotation and pan deltas, and draws a grey-and-white
 * checkerboard behind content so transparent pixels show. Gesture deltas reach the caller one
 * pointer event at a time. Each checkerboard cell is sized from the drawn area so a whole number
 * of cells fills it exactly.
 */
package com.calvolin.imageedit.edit.widget.extension

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.roundToInt

/**
 * Target cell sizes in pixels; the real cells stretch or shrink from these so the grid fits
 * exactly.
 */
private const val IDEAL_SPACE_HEIGHT = 25f
private const val IDEAL_SPACE_WIDTH = 20f

/**
 * 监听缩放、旋转、平移手势，直到所有手指抬起
 */
internal fun Modifier.gestureTransformable(onTransformable: (zoom: Float, rotation: Float, pan: Offset) -> Unit) =
    pointerInput(Unit) {
        awaitEachGesture {
            // Nothing is reported until a finger goes down, so every callback belongs to an active
            // gesture.
            awaitFirstDown()
            do {
                val event = awaitPointerEvent()
                // The callback gets the change since the previous event, not a running total, and
                // it also runs for the event in which the last finger lifts.
                onTransformable(
                    event.calculateZoom(),
                    event.calculateRotation(),
                    event.calculatePan()
                )
            } while (event.changes.any { it.pressed })
        }
    }

/**
 * 为图片绘制透明背景
 *
 * @return Modifier
 */
internal fun Modifier.withTransparentBackground() = drawBehind {
    drawTransparentBackground()
}

/**
 * 为图片绘制透明背景
 *
 */
internal fun DrawScope.drawTransparentBackground() {
    val darkColor = Color(0xff_ddd_ddd)
    // Example: a width of 410 gives 410 / 20 = 20.5, which rounds to 21 columns, each 410 / 21 ≈
    // 19.52 wide.
    val columnCount = (size.width / IDEAL_SPACE_WIDTH).roundToInt()
    val rowCount = (size.height / IDEAL_SPACE_HEIGHT).roundToInt()

    val spaceWidth = size.width / columnCount
    val spaceHeight = size.height / rowCount

    for (row in 0..(rowCount - 1)) {
        for (col in 0..(columnCount - 1)) {
            // Even row+col cells are white and odd ones grey, so neighbours always differ and the
            // top-left cell is white.
            val color = if (((row + col) % 2) == 0) Color.White else darkColor
            drawRect(
                color,
                topLeft = Offset(col * spaceWidth, row * spaceHeight),
                size = Size(spaceWidth, spaceHeight)
            )
        }
    }
}
