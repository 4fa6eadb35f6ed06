/*
 * Draws a dashed white composition guide over whatever area the modifier gives the Canvas, chosen
 * by a GridState. Rule of thirds draws two vertical and two horizontal lines, golden ratio draws
 * three diagonals, and spiral draws six quarter-circle arcs that shrink by phi each step. Off
 * returns before any Canvas is emitted. Every coordinate is computed from the canvas size, and one
 * dash effect is shared by all strokes.
 */
package com.gartadex.lr.ui.camera.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * The modifier alone decides the canvas size, so the grid scales with whatever bounds the caller
 * lays out.
 */
@Composable
fun CameraLine(modifier: Modifier, gridLine: GridState) {
    if (gridLine == GridState.Off) return

    // Intervals are on/off lengths in pixels: 10 drawn, 20 skipped, starting at phase 0.
    val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 20f), 0f)

    Canvas(modifier) {
        val color = Color.White
        when (gridLine) {
            GridState.RuleOfThirds -> {
                // 三等分线 (Rule of Thirds)
                val w = size.width / 3
                // For example, a 900x1200 canvas gives w=300 and h=400, so lines sit at x=300 and
                // 600, and at y=400 and 800.
                val h = size.height / 3

                // 垂直线
                drawLine(
                    color = color,
                    start = Offset(w, 0f),
                    end = Offset(w, size.height),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
                drawLine(
                    color = color,
                    start = Offset(w * 2, 0f),
                    end = Offset(w * 2, size.height),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
                // 水平线
                drawLine(
                    color = color,
                    start = Offset(0f, h),
                    end = Offset(size.width, h),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
                drawLine(
                    color = color,
                    start = Offset(0f, h * 2),
                    end = Offset(size.width, h * 2),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
            }

            GridState.GoldenRatio -> {
                // 黄金分割 (Golden Ratio)
                // 定义主要的分割点
                val splitHeight = size.height / 3 // 三等分
                // The first diagonal runs from the top-left corner to the right edge one third
                // down; with height 1200 it ends at (width, 400).
                val topLeft = Offset.Zero
                val topRight = Offset(size.width, 0f)
                val bottomLeft = Offset(0f, size.height)
                val bottomRight = Offset(size.width, size.height)
                // 对角线
                drawLine(
                    color = color,
                    start = topLeft,
                    end = Offset(size.width, splitHeight),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
                // This mirrors the first line by a half turn: from the bottom-right corner to the
                // left edge one third up from the bottom.
                drawLine(
                    color = color,
                    start = bottomRight,
                    end = Offset(0f, size.height - splitHeight),
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
                // The full anti-diagonal crosses both shorter lines.
                drawLine(
                    color = color,
                    start = topRight,
                    end = bottomLeft,
                    strokeWidth = 1.5f,
                    cap = StrokeCap.Butt,
                    pathEffect = dashPathEffect
                )
            }

            GridState.Spiral -> {
                // 黄金螺旋 (Golden Spiral)
                val phi = 1.618f
                // The 50 px side margins leave the first radius; e.g. width 1080 gives 980, a
                // spiral height of 1585.64 and, with height 1920, a margin of 167.18. A canvas
                // shorter than the spiral makes the margin negative.
                val sizeSquare = size.width - 2 * 50
                val spiralHeight = sizeSquare * phi
                val verticalMargin = (size.height - spiralHeight) / 2

                // 第一个矩形 (右下角)
                var rectSize = sizeSquare
                // rectTopLeft is really the arc centre, since topLeft subtracts the radius and the
                // box is twice the radius. Here the centre is (50, 772.82) with radius 980; 0 to
                // 90 degrees, clockwise from 3 o'clock, is the lower-right quarter.
                var rectTopLeft = Offset.Zero + Offset(50f, size.height - sizeSquare - verticalMargin)
                drawArc(
                    color = color,
                    startAngle = 0f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize), // 调整起始点
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )

                // 第二个矩形 (右上角)
                rectSize = sizeSquare * phi - sizeSquare
                // Radius is sizeSquare*(phi-1), about 605.64, centred that far in from the right
                // margin and down from the top margin; 270 to 360 degrees is the upper-right
                // quarter.
                rectTopLeft =
                    Offset.Zero + Offset(size.width - 50 - rectSize, verticalMargin + rectSize)
                drawArc(
                    color = color,
                    startAngle = 270f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize),
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )

                // 第三个方形
                rectSize = (sizeSquare * phi - sizeSquare) / phi
                // Radius shrinks by phi to about 374.31, centred inside the top-left corner; 180
                // to 270 degrees is the upper-left quarter.
                rectTopLeft = Offset.Zero + Offset(50 + rectSize, verticalMargin + rectSize)
                drawArc(
                    color = color,
                    startAngle = 180f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize),
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )


                // 第四个方形
                rectSize = ((sizeSquare * phi - sizeSquare) / phi) / phi
                // Radius is about 231.34, centred lower by radius*phi; 90 to 180 degrees is the
                // lower-left quarter.
                rectTopLeft =
                    Offset.Zero + Offset(50 + rectSize, verticalMargin + rectSize * phi)
                drawArc(
                    color = color,
                    startAngle = 90f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize),
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )

                // 第五个方形
                rectSize = (((sizeSquare * phi - sizeSquare) / phi) / phi) / phi
                // From here the centre moves relative to the previous one. With radius about
                // 142.98, fifthStep is r/phi² (about 54.62), and the shift r/phi²+r/phi³ equals
                // about r/phi, that is 88.4 px down.
                val fifthStep = rectSize / phi / phi
                rectTopLeft =
                    rectTopLeft + Offset(0f, fifthStep + fifthStep / phi)
                drawArc(
                    color = color,
                    startAngle = 0f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize),
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )

                // 第六个方形
                rectSize =
                    ((((sizeSquare * phi - sizeSquare) / phi) / phi) / phi) / phi
                // Radius is about 88.37, and the same sum moves the centre about 54.6 px right;
                // 270 to 360 degrees is again the upper-right quarter.
                val sixthStep = rectSize / phi / phi
                rectTopLeft =
                    rectTopLeft + Offset(sixthStep + sixthStep / phi, 0f)
                drawArc(
                    color = color,
                    startAngle = 270f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = rectTopLeft - Offset(rectSize, rectSize),
                    size = Size(rectSize * 2, rectSize * 2),
                    style = Stroke(width = 1.5f, pathEffect = dashPathEffect)
                )
            }

            // This branch is unreachable after the early return, but it keeps the when covering
            // every GridState.
            GridState.Off -> {}
        }
    }
}
