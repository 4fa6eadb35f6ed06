/*
 * Renders a camera toolbar that shows either a summary row of timer, grid and flash buttons or,
 * once one of them is tapped, a row of choices for that setting. A remembered TopControlState
 * picks which of four rows is visible, and each AnimatedVisibility fades its row in or out when
 * that state changes. Tapping a choice sets the state back to Normal and passes the chosen value
 * to the matching callback. The settings themselves belong to the caller and come back in through
 * timerState, gridState and flashMode, which only decide which icons the summary row shows.
 */
package com.gartadex.lr.ui.camera.widgets

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.FLASH_MODE_AUTO
import androidx.camera.core.ImageCapture.FLASH_MODE_OFF
import androidx.camera.core.ImageCapture.FLASH_MODE_ON
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlashAuto
import androidx.compose.material.icons.outlined.FlashOff
import androidx.compose.material.icons.outlined.FlashOn
import androidx.compose.material.icons.outlined.Grid3x3
import androidx.compose.material.icons.outlined.GridGoldenratio
import androidx.compose.material.icons.outlined.GridOff
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.Timer10
import androidx.compose.material.icons.outlined.Timer3
import androidx.compose.material.icons.outlined.TimerOff
import androidx.compose.material.icons.outlined.TrackChanges
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun TopCameraController(
    modifier: Modifier,
    timerState: TimerState,
    onTimerPicker: (TimerState) -> Unit,
    gridState: GridState,
    onGridPicker: (GridState) -> Unit,
    @ImageCapture.FlashMode flashMode: Int,
    onFlashPicker: (Int) -> Unit
) {
    // Tracks only which row is open, never the chosen settings. Because it is held with remember,
    // it starts at Normal again whenever this composable re-enters composition.
    var topState by remember { mutableStateOf<TopControlState>(TopControlState.Normal) }

    // The four AnimatedVisibility blocks have no shared container here, so how they stack depends
    // on the caller's parent layout. During a switch, the outgoing and incoming rows are both
    // present while their fades run.
    AnimatedVisibility(
        visible = topState == TopControlState.Normal,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The summary icon tells apart only Off and any running timer, so the three-second and
            // ten-second settings look the same.
            TopControlButton(
                imageVector = if (timerState == TimerState.Off) Icons.Outlined.TimerOff else Icons.Outlined.Timer,
                onClick = { topState = TopControlState.Timer }
            )
            // Likewise, every grid other than Off shows the same GridOn icon.
            TopControlButton(
                imageVector = if (gridState == GridState.Off) Icons.Outlined.GridOff else Icons.Outlined.GridOn,
                onClick = { topState = TopControlState.Grid }
            )
            TopControlButton(
                imageVector = when (flashMode) {
                    FLASH_MODE_AUTO -> Icons.Outlined.FlashAuto
                    FLASH_MODE_ON -> Icons.Outlined.FlashOn
                    else -> Icons.Outlined.FlashOff
                },
                onClick = { topState = TopControlState.Flash }
            )
        }
    }

    AnimatedVisibility(
        visible = topState == TopControlState.Timer,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each choice closes the picker before it reports the value. The row returns to Normal
            // whatever the caller does with the value, even if the caller ignores it.
            TopControlButton(
                imageVector = Icons.Outlined.TimerOff,
                onClick = {
                    topState = TopControlState.Normal
                    onTimerPicker(TimerState.Off)
                }
            )
            TopControlButton(
                imageVector = Icons.Outlined.Timer3,
                onClick = {
                    topState = TopControlState.Normal
                    onTimerPicker(TimerState.ThreeSeconds)
                }
            )
            // The choice icons are fixed and never reflect the current setting, so the active
            // option is not highlighted.
            TopControlButton(
                imageVector = Icons.Outlined.Timer10,
                onClick = {
                    topState = TopControlState.Normal
                    onTimerPicker(TimerState.TenSeconds)
                }
            )
        }
    }

    AnimatedVisibility(
        visible = topState == TopControlState.Grid,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TopControlButton(
                imageVector = Icons.Outlined.GridOff,
                onClick = {
                    topState = TopControlState.Normal
                    onGridPicker(GridState.Off)
                }
            )
            TopControlButton(
                imageVector = Icons.Outlined.Grid3x3,
                onClick = {
                    topState = TopControlState.Normal
                    onGridPicker(GridState.RuleOfThirds)
                }
            )
            TopControlButton(
                imageVector = Icons.Outlined.GridGoldenratio,
                onClick = {
                    topState = TopControlState.Normal
                    onGridPicker(GridState.GoldenRatio)
                }
            )
            // The Spiral grid is shown with the TrackChanges icon because the row has no dedicated
            // spiral glyph.
            TopControlButton(
                imageVector = Icons.Outlined.TrackChanges,
                onClick = {
                    topState = TopControlState.Normal
                    onGridPicker(GridState.Spiral)
                }
            )
        }
    }

    AnimatedVisibility(
        visible = topState == TopControlState.Flash,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // These callbacks receive the ImageCapture FLASH_MODE constants directly, matching the
            // Int that the summary row reads back through flashMode.
            TopControlButton(
                imageVector = Icons.Outlined.FlashOff,
                onClick = {
                    topState = TopControlState.Normal
                    onFlashPicker(FLASH_MODE_OFF)
                }
            )
            TopControlButton(
                imageVector = Icons.Outlined.FlashAuto,
                onClick = {
                    topState = TopControlState.Normal
                    onFlashPicker(FLASH_MODE_AUTO)
                }
            )
            TopControlButton(
                imageVector = Icons.Outlined.FlashOn,
                onClick = {
                    topState = TopControlState.Normal
                    onFlashPicker(FLASH_MODE_ON)
                }
            )
        }
    }

}

/**
 * Draws a white-tinted icon button and uses the icon's own name as its accessibility label.
 */
@Composable
fun TopControlButton(imageVector: ImageVector, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // substringAfter drops everything up to the first dot, so a name like "Outlined.Timer3"
        // becomes "Timer3". A name with no dot is returned unchanged.
        Icon(imageVector = imageVector, contentDescription = imageVector.name.substringAfter('.'), tint = Color.White)
    }
}
