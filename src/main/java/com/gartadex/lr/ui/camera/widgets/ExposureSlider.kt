/*
 * Draws a vertical slider for a camera setting between plus and minus icons, and maps between a
 * float value range and a pixel offset along the slider's height. The thumb's position comes from
 * the value the caller passes in. Drags instead move a separate pixel offset, which is reseeded
 * from that value when each drag starts. Each drag step clamps that offset, converts it back into
 * the range through scaleToUserValue and reports it through onValueChange, so the thumb moves only
 * when the caller feeds the new value back.
 */
package com.gartadex.lr.ui.camera.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Add
import androidx.compose.material.icons.sharp.Exposure
import androidx.compose.material.icons.sharp.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger

private val logger: Logger = ClayLogger.logger { }

/**
 * Stacks the plus icon above the slider and the minus icon below it; the slider's bottom maps to
 * valueRange.start and its top to valueRange.endInclusive.
 */
@Composable
fun CameraSlider(
    modifier: Modifier = Modifier,
    imageVector: ImageVector = Icons.Sharp.Exposure,
    value: Float = 0f,
    onValueChange: (Float) -> Unit = {},
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Sharp.Add,
            contentDescription = "Add",
            modifier = Modifier.size(12.dp),
            tint = Color.White
        )
        CameraSliderImpl(
            modifier = Modifier.padding(vertical = 16.dp),
            imageVector = imageVector,
            value = value,
            valueRange = valueRange,
            onValueChange = onValueChange
        )
        Icon(
            imageVector = Icons.Sharp.Remove,
            contentDescription = "Remove",
            modifier = Modifier.size(12.dp),
            tint = Color.White
        )
    }
}

@Composable
fun CameraSliderImpl(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    thumbSize: Dp = 18.dp
) {
    // The draggable state below is remembered across recompositions, so its lambda reads the
    // callback through this state to call the latest onValueChange rather than the one captured
    // when the state was created.
    val currentOnValueChange by rememberUpdatedState(onValueChange)

    BoxWithConstraints(
        modifier = modifier.height(200.dp)
    ) {
        // Full pixel height of the 200dp box; offset 0 is the bottom and sliderLengthPx is the
        // top.
        val sliderLengthPx = constraints.maxHeight.toFloat()

        // Seeded from value on first composition and again at each drag start; drags then move this
        // offset, not the current value.
        val virtualOffset = remember { mutableFloatStateOf(scaleToOffset(valueRange, 0f, sliderLengthPx, value)) }
        // Rebuilt when the pixel length or value range changes, so the lambda never scales with
        // stale bounds. Example: with range -2..2, length 600px and value 1, the offset is 450; an
        // upward delta of -30 gives offset 480 and reports lerp(-2, 2, 0.8) = 1.2.
        val draggableState = remember(0f, sliderLengthPx, valueRange) {
            CameraDraggableState(onDelta = {
                // Dragging up (negative delta) moves the thumb up, i.e. increases the offset
                virtualOffset.value = (virtualOffset.value - it).coerceIn(0f, sliderLengthPx)
                currentOnValueChange(scaleToUserValue(0f, sliderLengthPx, valueRange, virtualOffset.value))
            })
        }
        val userValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
        val thumbFraction = calcFraction(valueRange.start, valueRange.endInclusive, userValue)
        // Thumb travel is the height minus the thumb's own size, so at fraction 1 the bottom
        // padding keeps the thumb inside the top edge.
        val sliderLength = with(LocalDensity.current) { sliderLengthPx.toDp() } - thumbSize
        // Reseeding the offset in onDragStarted makes it match any value the caller set since the
        // last drag.
        Box(
            modifier = Modifier
                .widthIn(min = 48.dp)
                .height(200.dp)
                .draggable(draggableState, orientation = Orientation.Vertical, onDragStarted = {
                    virtualOffset.value = scaleToOffset(valueRange, 0f, sliderLengthPx, value)
                })
        ) {
            Spacer(
                Modifier
                    .align(Alignment.Center)
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(color = Color(0x55CCCCCC))
            )
            // Aligned to the bottom and lifted by padding, so fraction 0 sits at the bottom and
            // fraction 1 at the top.
            Box(
                modifier = Modifier
                    .padding(bottom = sliderLength * thumbFraction)
                    .align(Alignment.BottomCenter)
                    .size(thumbSize)
                    .background(Color.White, CircleShape)
                    .padding(2.dp)
            ) {
                Icon(
                    imageVector = imageVector,
                    contentDescription = "Exposure"
                )
            }
        }
    }
}

private fun scale(a1: Float, b1: Float, x1: Float, a2: Float, b2: Float) = lerp(a2, b2, calcFraction(a1, b1, x1))

/**
 * Maps each endpoint of the range separately through the single-value scale.
 */
private fun scale(a1: Float, b1: Float, x: ClosedFloatingPointRange<Float>, a2: Float, b2: Float) =
    scale(a1, b1, x.start, a2, b2)..scale(a1, b1, x.endInclusive, a2, b2)

/**
 * A zero-width range yields 0 instead of dividing by zero, and the clamp pins out-of-range
 * positions to the ends.
 */
private fun calcFraction(a: Float, b: Float, pos: Float) =
    ((if (b - a == 0f) 0f else (pos - a) / (b - a))).coerceIn(0f, 1f)


private fun scaleToUserValue(minPx: Float, maxPx: Float, userValue: ClosedFloatingPointRange<Float>, offset: Float) =
    scale(minPx, maxPx, offset, userValue.start, userValue.endInclusive)

/**
 * The last argument is a user value, mapped into the pixel range minPx..maxPx.
 */
private fun scaleToOffset(userValue: ClosedFloatingPointRange<Float>, minPx: Float, maxPx: Float, offset: Float) =
    scale(userValue.start, userValue.endInclusive, offset, minPx, maxPx)
