/*
 * Draws a tap-to-focus marker over a camera view. A tap counts only when cameraActing reports the
 * back camera: the tap point is stored, then a coroutine sets focusing, suspends on
 * cameraActing.focus, and clears focusing when it returns. While focusing is true, a 64 dp canvas
 * centered on the tap draws four white corner brackets and animates its scale down to 0.8.
 */
package com.gartadex.lr.ui.camera.widgets

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.gartadex.lr.ui.camera.CameraActing

import kotlinx.coroutines.launch

@Composable
fun FocusBox(
    modifier: Modifier,
    cameraActing: CameraActing,
) {
    val scope = rememberCoroutineScope()
    val focusBoxSize = 64.dp // The size of the focus box
    var focusOffset by remember { mutableStateOf(Offset.Zero) }
    var focusing by remember { mutableStateOf(false) }
    // The target follows focusing, but the canvas exists only while focusing, so the visible
    // motion is the shrink from 1 toward 0.8.
    val scale by animateFloatAsState(if (focusing) 0.8f else 1f)
    // Half the box in pixels, used to center the canvas on the tap; at density 3, 64 dp is 192 px,
    // so a tap at (300, 500) puts the top-left at (204, 404).
    val focusHalfSizePx = with(LocalDensity.current) { focusBoxSize.toPx() } / 2

    Box(
        modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = { offset ->
                    if (cameraActing.isBackCamera()) {
                        focusOffset = offset
                        scope.launch {
                            focusing = true
                            cameraActing.focus(offset)
                            focusing = false
                        }
                    }
                }
            )
        },
        contentAlignment = Alignment.TopStart
    ) {
        if (focusing) {
            Canvas(
                modifier = Modifier.size(focusBoxSize).offset {
                    IntOffset(
                        (focusOffset.x - focusHalfSizePx).toInt(),
                        (focusOffset.y - focusHalfSizePx).toInt()
                    )
                }.scale(scale)
            ) {
                val path = Path()
                // Length of each bracket arm in pixels; at 192 px height it is 96 - 60 = 36.
                val len = size.height / 2 - 60
                val stroke = Stroke(width = 6.0f)
                // 左上角
                path.moveTo(0f, len)
                path.lineTo(0f, 0f)
                path.lineTo(len, 0f)
                drawPath(path, color = Color.White, style = stroke)
                // 右上角
                path.reset()
                // The shared path is reset before each corner, so each drawPath strokes only that
                // corner's two segments.
                path.moveTo(size.width - len, 0f)
                path.lineTo(size.width, 0f)
                path.lineTo(size.width, len)
                drawPath(path, color = Color.White, style = stroke)
                // 右下角
                path.reset()
                path.moveTo(size.width, size.height - len)
                path.lineTo(size.width, size.height)
                path.lineTo(size.width - len, size.height)
                drawPath(path, color = Color.White, style = stroke)
                // 左下角
                path.reset()
                path.moveTo(len, size.height)
                path.lineTo(0f, size.height)
                path.lineTo(0f, size.height - len)
                drawPath(path, color = Color.White, style = stroke)
            }
        }
    }
}
