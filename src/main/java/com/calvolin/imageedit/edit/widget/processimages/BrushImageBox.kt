/*
 * Shows the scope's current bitmap under a full-size canvas that turns touches into
 * brushDrawStart, brushDrawMove and brushDrawEnd calls on BrushStateScope, then redraws from the
 * scope's state. The canvas draws stored lines from brushLineList up to brushLineIndex, then
 * currentBrushLine. A centered tile, shown while brushOpenPreview is set, draws a sample stroke
 * with the current brush color, alpha and width.
 */
package com.calvolin.imageedit.edit.widget.processimages

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import com.calvolin.imageedit.edit.state.scope.BrushStateScope

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BrushImageBox(
    modifier: Modifier = Modifier,
    brushStateScope: BrushStateScope
) {
    Box(
        modifier = modifier
    ) {
        // Drawn before the canvas so strokes appear over the image; touch coordinates below are
        // the canvas's local pixels and are not mapped to bitmap pixels here.
        Image(
            bitmap = brushStateScope.currentBitmap.asImageBitmap(),
            contentDescription = "Image",
            modifier = Modifier.fillMaxSize()
        )
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInteropFilter { motionEvent ->
                    when (motionEvent.action) {
                        // A press starts a stroke at the touch point; later moves extend it until
                        // the finger lifts.
                        MotionEvent.ACTION_DOWN -> brushStateScope.brushDrawStart(
                            motionEvent.x,
                            motionEvent.y
                        )
                        MotionEvent.ACTION_MOVE -> brushStateScope.brushDrawMove(
                            motionEvent.x,
                            motionEvent.y
                        )
                        // Any other action, such as cancel or a second pointer, returns false, so
                        // the event is not consumed and no scope method is called.
                        MotionEvent.ACTION_UP -> brushStateScope.brushDrawEnd()
                        else -> return@pointerInteropFilter false
                    }
                    // Returning true consumes the down, move and up events handled above.
                    true
                }.clipToBounds(),
            onDraw = {
                brushStateScope.let {
                    if (it.brushLineIndex > -1) {
                        for (i in 0..it.brushLineIndex) {
                            // getOrNull skips an index past the end of the list instead of
                            // throwing.
                            it.brushLineList.getOrNull(i)?.let { brushLine ->
                                drawPath(
                                    path = brushLine.path,
                                    color = brushLine.color,
                                    alpha = brushLine.alpha,
                                    style = Stroke(
                                        cap = StrokeCap.Round,
                                        join = StrokeJoin.Round,
                                        width = brushLine.strokeWidth,
                                        // round off sharp corners between path segments
                                        pathEffect = PathEffect.cornerPathEffect(90f)
                                    )
                                )
                            }
                        }
                    }

                    // The in-progress stroke is drawn after the stored lines, so it lies on top of
                    // them.
                    it.currentBrushLine?.let { brushLine ->
                        drawPath(
                            path = brushLine.path,
                            color = brushLine.color,
                            alpha = brushLine.alpha,
                            style = Stroke(
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Round,
                                width = brushLine.strokeWidth,
                                pathEffect = PathEffect.cornerPathEffect(90f)
                            )
                        )
                    }
                }
            },
        )
        // The tile is centered, 40% of the box width and square, and fades in or out as
        // brushOpenPreview changes.
        AnimatedVisibility(
            brushStateScope.brushOpenPreview,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(fraction = 0.4f)
                .aspectRatio(1f)
        ) {
            val brushPreviewPath = Path()
            // Draws a zigzag (0,0) → (w, h/3) → (0, 2h/3) → (w, h); in a 300 by 300 area the
            // points are (0,0), (300,100), (0,200) and (300,300). The 24dp padding leaves room for
            // the round stroke ends at the corners, and cornerPathEffect(1f) keeps the turns
            // nearly sharp, unlike the 90f used on the main canvas.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color(0x55333333),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(24.dp),
                onDraw = {
                    val w = size.width
                    val h = size.height
                    brushPreviewPath.moveTo(0f, 0f)
                    brushPreviewPath.lineTo(w, h / 3f)
                    brushPreviewPath.lineTo(0f, h / 3f * 2)
                    brushPreviewPath.lineTo(w, h)
                    drawPath(
                        path = brushPreviewPath,
                        color = brushStateScope.brushColor,
                        alpha = brushStateScope.brushAlpha,
                        style = Stroke(
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                            width = brushStateScope.brushStrokeWidth,
                            pathEffect = PathEffect.cornerPathEffect(1f)
                        )
                    )
                }
            )
        }
    }
}
