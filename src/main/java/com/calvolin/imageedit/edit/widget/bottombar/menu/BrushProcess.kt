/*
 * Shows the brush panel of the bottom bar: a slider strip for stroke width or transparency, a row
 * with undo, color, size, transparency and redo controls, and a color picker dialog. The local
 * brushType decides which slider is visible, and two derived flags and the slider value are
 * computed from it. Slider moves write straight into brushState and keep brushOpenPreview on only
 * while a drag is in progress. The color dialog sits outside the column and is driven by the local
 * openColorPicker flag.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Deblur
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.scope.BrushStateScope
import com.calvolin.imageedit.edit.widget.basic.PickStateProcessItem
import com.calvolin.imageedit.edit.widget.basic.ProcessColorPickItem
import com.calvolin.imageedit.edit.widget.basic.ProcessColorPickerDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrushProcess(
    modifier: Modifier = Modifier, brushState: BrushStateScope
) {

    // Set by the color item and cleared only by the dialog's onDismiss, so picking a color does
    // not close the dialog on its own.
    var openColorPicker by remember { mutableStateOf(false) }

    // Only one slider can be open at a time, because size and transparency share this single
    // value; None hides the slider strip.
    var brushType: BrushType by remember { mutableStateOf<BrushType>(BrushType.None) }

    // derivedStateOf means readers recompose only when the boolean flips, not on every write to
    // brushType.
    val openSizeSlider by remember { derivedStateOf { brushType == BrushType.Size } }
    val openAlphaSlider by remember { derivedStateOf { brushType == BrushType.Alpha } }

    // Transparency is shown inverted: a brushAlpha of 0.25 gives a slider value of 0.75, so
    // dragging right makes the stroke more transparent. The None value of 0 is never displayed,
    // because the slider is hidden in that state.
    val sliderValue by remember {
        derivedStateOf {
            when (brushType) {
                BrushType.None -> 0F
                BrushType.Alpha -> 1 - brushState.brushAlpha
                BrushType.Size -> brushState.brushStrokeWidth
            }
        }
    }

    Column(modifier = modifier) {
        // animateContentSize animates the height change when the slider appears or disappears.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            if (openSizeSlider || openAlphaSlider) {
                Slider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    value = sliderValue,
                    thumb = {
                        SliderDefaults.Thumb(
                            modifier = Modifier.align(Alignment.Center),
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            thumbSize = DpSize(16.dp, 16.dp)
                        )
                    },
                    onValueChange = {
                        if (!brushState.brushOpenPreview) {
                            // Preview is switched on once, at the first change of a drag, and
                            // switched off again in onValueChangeFinished.
                            brushState.brushOpenPreview = true
                        }
                        if (openSizeSlider) {
                            brushState.brushStrokeWidth = it
                        }
                        if (openAlphaSlider) {
                            // This applies the same inversion as sliderValue, so a slider value of
                            // 0.75 stores an alpha of 0.25.
                            brushState.brushAlpha = 1 - it
                        }
                    }, onValueChangeFinished = {
                        brushState.brushOpenPreview = false
                    },
                    valueRange = brushType.range
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button is disabled whenever brushState reports that there is nothing to undo.
            IconButton(
                onClick = { brushState.brushUndo() },
                modifier = Modifier.padding(end = 16.dp),
                enabled = brushState.brushAllowUndo
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_undo_svgrepo_com),
                    contentDescription = "撤回"
                )
            }

            // Choosing a color resets brushType to None, which hides any open slider before the
            // dialog appears.
            ProcessColorPickItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = brushState.brushColor,
                text = "颜色",
                onClick = {
                    brushType = BrushType.None
                    openColorPicker = true
                }
            )

            // Tapping this while the size slider is open closes it. If the transparency slider is
            // open, the tap switches directly to size.
            PickStateProcessItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = "粗细",
                imageVector = Icons.Filled.FilterList,
                isPicked = openSizeSlider,
                onPick = {
                    brushType = if (openSizeSlider) BrushType.None else BrushType.Size
                }
            )

            // This uses the same toggle logic as the size item, keyed on the transparency slider
            // instead.
            PickStateProcessItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = "透明",
                imageVector = Icons.Filled.Deblur,
                isPicked = openAlphaSlider,
                onPick = {
                    brushType = if (openAlphaSlider) BrushType.None else BrushType.Alpha
                }
            )

            // The button is enabled only when brushState reports that a redo is available.
            IconButton(
                onClick = { brushState.brushRedo() },
                modifier = Modifier.padding(start = 16.dp),
                enabled = brushState.brushAllowRedo
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_redo_svgrepo_com),
                    contentDescription = "恢复"
                )
            }
        }
    }

    // Each picked color is written immediately to brushState.brushColor; the dialog stays open
    // until it is dismissed.
    if (openColorPicker) {
        ProcessColorPickerDialog(onDismiss = {
            openColorPicker = false
        }, onColorPick = {
            brushState.brushColor = it
        })
    }
}
