/*
 * Renders a crop editor: an image that users pan, zoom and rotate with multi-touch gestures, under
 * a dimmed overlay with a clear crop window and a thirds grid. All transform state lives in the
 * CropStateScope. The gesture handler reads cropImageTranslation, computes the new scale, rotation
 * and offset, and writes them back through transformTo. The graphicsLayer reads the same triple to
 * draw the image. A second handler calls setImageToWrapCropBounds once per touch sequence. The
 * overlay is a sibling of the image box, so it draws on top and is never transformed.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize

import com.calvolin.imageedit.edit.state.ext.rotateBy
import com.calvolin.imageedit.edit.state.scope.CropStateScope
import com.calvolin.imageedit.edit.state.scope.cropSpace
import com.calvolin.imageedit.edit.widget.extension.withTransparentBackground

/**
 * Both handlers are keyed on Unit, so they keep the first imageTransformableState they capture
 * even if a different one is passed on recomposition.
 */
fun Modifier.cropTransformable(imageTransformableState: CropStateScope): Modifier {
    return pointerInput(Unit) {
        // Worked example with no rotation, scale 1, offset (0,0), zoom 2, centroid (100,100) and
        // no pan: offsetChange is -((100,100) - (50,50)) = (-50,-50), and times newScale this
        // gives offset (-100,-100). The content point under the centroid, 100, then maps to -100 +
        // 2*100 = 100, so it stays put.
        detectTransformGestures(
            onGesture = { centroid, pan, gestureZoom, gestureRotate ->
                val (scale, rotation, offset) = imageTransformableState.cropImageTranslation

                val newScale = scale * gestureZoom

                // For natural zooming and rotating, the centroid of the gesture should
                // be the fixed point where zooming and rotating occurs.
                // We compute where the centroid was (in the pre-transformed coordinate
                // space), and then compute where it will be after this delta.
                // We then compute what the new offset should be to keep the centroid
                // visually stationary for rotating and zooming, and also apply the pan.
                // The stored offset is the layer translation, hence the negations.
                val offsetChange =
                    -(((-offset) / scale + centroid / scale).rotateBy(gestureRotate) -
                            (centroid / newScale + pan / scale))

                imageTransformableState.transformTo(
                    newScale,
                    rotation + gestureRotate,
                    offsetChange * newScale
                )
            }
        )
    }.pointerInput(Unit) {
        // The first down is accepted even if consumed, because the transform detector consumes the
        // changes this handler must still see.
        awaitEachGesture {
            // detect last pointer to disappear.
            awaitFirstDown(requireUnconsumed = false)
            // Only one of the two breaks ends the loop; awaitEachGesture then waits for every
            // pointer to lift before starting again.
            while (true) {
                val event = awaitPointerEvent()
                // A consumed change means the transform detector has taken the gesture, so the
                // call runs at that point, not at the final lift.
                if (event.changes.any{ it.isConsumed }) {
                    // gesture detected (detectTransformGestures)
                    imageTransformableState.setImageToWrapCropBounds()
                    break
                }
                if (event.changes.none{ it.pressed }) {
                    // all pointers lifted while no translate or transform gesture detected
                    imageTransformableState.setImageToWrapCropBounds()
                    break
                }
            }
        }
    }
}

@Composable
fun CropImageBox(
    modifier: Modifier,
    imageDpSize: DpSize,
    cropStateScope: CropStateScope,
) {
    val density = LocalDensity.current
    // The outer box stacks the transformed image box and the overlay; the overlay comes second, so
    // it is drawn above.
    BoxWithConstraints(modifier) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .cropTransformable(cropStateScope)
                .graphicsLayer {
                    // This is read inside the layer block, so changes to cropImageTranslation
                    // update only the layer and do not recompose.
                    val (scale, rotate, offset) = cropStateScope.cropImageTranslation
                    translationX = offset.x
                    translationY = offset.y
                    scaleX = scale
                    scaleY = scale
                    rotationZ = rotate
                    // The origin is the top-left corner, which matches the offset math above: a
                    // point p is drawn at offset + scale * p (before rotation).
                    transformOrigin = TransformOrigin(0f, 0f)
                },
        ) {
            // The bitmap is inset by cropSpace pixels on every side within imageDpSize, converted
            // to dp with the current density.
            val imageModifier = Modifier
                .size(imageDpSize)
                .padding(with(density) { cropSpace.toDp() })
                .withTransparentBackground()
                .align(Alignment.Center)
            Image(
                bitmap = cropStateScope.cropBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = imageModifier,
            )
        }

        CropCanvas(
            rect = cropStateScope.cropCropRect,
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun CropCanvas(
    modifier: Modifier = Modifier,
    rect: Rect,
) {
    // An alpha below 1 makes the canvas draw into its own offscreen layer, so the Src clear below
    // erases only the dimming, not the image beneath it.
    Canvas(modifier = modifier.graphicsLayer(alpha = 0.99f)) {
        drawRect(
            color = Color(0x55000000),
            topLeft = Offset.Zero,
            size = size
        )
        // Src replaces the dimmed pixels inside rect with transparent ones, leaving a clear
        // window.
        drawRect(    //中间挖空
            color = Color.Transparent,
            topLeft = rect.topLeft,
            size = rect.size,
            blendMode = BlendMode.Src
        )
        // A 5 px white stroke outlines the crop window.
        drawRect(
            color = Color.White,
            topLeft = rect.topLeft,
            size = rect.size,
            style = Stroke(width = 5f)
        )
        // The two vertical lines split the width into thirds; for a 300 px wide rect they fall at
        // left + 100 and left + 200.
        val cellSize = rect.width / 3
        drawLine(
            color = Color.LightGray,
            start = rect.topLeft.copy(x = rect.topLeft.x + cellSize),
            end = Offset(
                x = rect.topLeft.x + cellSize,
                y = rect.topLeft.y + rect.height
            ),
            strokeWidth = 2f,
        )
        drawLine(
            color = Color.LightGray,
            start = rect.topLeft.copy(x = rect.topLeft.x + 2 * cellSize),
            end = Offset(
                x = rect.topLeft.x + 2 * cellSize,
                y = rect.topLeft.y + rect.height
            ),
            strokeWidth = 2f
        )

        // The horizontal lines split the height the same way, at top + height/3 and top +
        // 2*height/3.
        val rowSize = rect.height / 3
        drawLine(
            color = Color.LightGray,
            start = rect.topLeft.copy(y = rect.topLeft.y + rowSize),
            end = Offset(
                x = rect.topLeft.x + rect.width,
                y = rect.topLeft.y + rowSize
            ),
            strokeWidth = 2f
        )
        drawLine(
            color = Color.LightGray,
            start = rect.topLeft.copy(y = rect.topLeft.y + 2 * rowSize),
            end = Offset(
                x = rect.topLeft.x + rect.width,
                y = rect.topLeft.y + 2 * rowSize
            ),
            strokeWidth = 2f
        )
    }
}
