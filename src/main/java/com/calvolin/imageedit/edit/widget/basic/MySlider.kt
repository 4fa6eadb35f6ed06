/*
 * Wraps a Material 3 Slider in a Box, passes the value, range and callbacks straight through, and
 * draws a 16 by 16 dp thumb in place of the default one.
 */
package com.calvolin.imageedit.edit.widget.basic

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlin.ranges.ClosedFloatingPointRange

/**
 * The slider keeps no value of its own, so the caller must store each value that onValueChange
 * reports and pass it back in as value, or the thumb stays put; when onValueChangeFinished is
 * null, nothing is called on release.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MySlider(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    // The caller's modifier goes on this Box, so size and padding set by the caller apply to the
    // box that holds the slider.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The thumb's interaction source is remembered, so the same instance is kept across
        // recompositions.
        Slider(
            value = value,
            onValueChange = onValueChange,
            onValueChangeFinished = onValueChangeFinished,
            thumb = {
                val interactionSource = remember { MutableInteractionSource() }
                // Smaller thumb centered inside the surrounding box
                SliderDefaults.Thumb(
                        interactionSource = interactionSource,
                        modifier = Modifier.align(Alignment.Center),
                        thumbSize = DpSize(
                            16.dp,
                            16.dp
                        )
                )
            },
            valueRange = valueRange,
        )
    }
}
