/*
 * Shows a row of crop aspect-ratio buttons and passes the user's pick to the crop state.
 * CropProcess builds a fixed list of five ratios and draws one CropRatioItem for each. An item
 * counts as picked when its ratio equals cropState.cropAspectRatio, and a tap starts
 * changeCropAspectRatio in a coroutine. Each item animates its color and text size from its picked
 * flag.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvolin.imageedit.edit.state.ext.CropAspectRatio
import com.calvolin.imageedit.edit.state.scope.CropStateScope

import kotlinx.coroutines.launch

@Composable
internal fun CropProcess(
    modifier: Modifier,
    cropState: CropStateScope,
) {

    // Tied to this composition, so a ratio change that is still running is cancelled if the row
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The list order sets the buttons' left-to-right order.
    val cropAspectList = listOf(
        CropAspectRatio.RatioImage,
        CropAspectRatio.Ratio1to1,
        CropAspectRatio.Ratio3to2,
        CropAspectRatio.Ratio3to4,
        CropAspectRatio.Ratio16to9
    )
    Row(
        modifier = modifier.height(100.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (ratio in cropAspectList) {
            // The match uses equals, so if the current ratio is not in the list, no button is
            // highlighted.
            CropRatioItem(ratio = ratio, isPicked = ratio == cropState.cropAspectRatio, onPick = {
                coroutineScope.launch {
                    cropState.changeCropAspectRatio(ratio)
                }
            })
        }
    }
}


@Composable
private fun CropRatioItem(
    modifier: Modifier = Modifier,
    ratio: CropAspectRatio,
    isPicked: Boolean,
    onPick: () -> Unit
) {

    // A picked item shows white 14 sp text and the others gray 12 sp, with animated changes when
    // isPicked flips.
    val contentColor by animateColorAsState(
        targetValue = if (isPicked) Color.White else Color.Gray,
        label = "Crop Color Animate"
    )
    val textSize by animateIntAsState(
        targetValue = if (isPicked) 14 else 12,
        label = "Crop Size Animate"
    )

    TextButton(
        onClick = onPick,
        modifier = modifier
    ) {
        Text(
            text = ratio.text,
            color = contentColor,
            fontSize = textSize.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
