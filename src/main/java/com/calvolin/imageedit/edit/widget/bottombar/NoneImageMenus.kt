/*
 * Draws a two-row editing toolbar backed entirely by the passed ImageEditState. The top row holds
 * undo and redo buttons, whose enabled flags read allowUndo and allowRedo and whose clicks call
 * undo() and redo(). The second row scrolls horizontally and holds ten tool items, each of which
 * calls changeProcessType with its own ProcessType. All ten tool items share one enabled flag
 * derived from state.processing, so they are enabled or disabled together. The only state this
 * code keeps itself is the scroll position and that derived flag.
 */
package com.calvolin.imageedit.edit.widget.bottombar

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrokenImage
import androidx.compose.material.icons.outlined.Brush
import androidx.compose.material.icons.outlined.Crop
import androidx.compose.material.icons.outlined.CropSquare
import androidx.compose.material.icons.outlined.FilterHdr
import androidx.compose.material.icons.outlined.JoinFull
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Redo
import androidx.compose.material.icons.outlined.Style
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.ImageEditState
import com.calvolin.imageedit.edit.state.ProcessType

/**
 * The caller's modifier is applied only to the outer Column; each inner row builds its own
 * modifier from scratch, so padding or size passed in does not reach the buttons directly.
 */
@Composable
fun NoneImageMenus(
    modifier: Modifier = Modifier,
    state: ImageEditState
) {
    // Stacks the history row above the tool row, both aligned to the start edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A disabled IconButton ignores clicks, so undo() is only reached while allowUndo is
            // true.
            IconButton(
                onClick = {
                    state.undo()
                },
                enabled = state.allowUndo
            ) {
                // The content description is the literal string shown, used as is for
                // accessibility rather than looked up as a resource.
                Icon(
                    imageVector = Icons.Outlined.Undo,
                    contentDescription = "top_bar_undo"
                )
            }
            // Mirrors the undo button, gated on allowRedo instead.
            IconButton(
                onClick = {
                    state.redo()
                },
                enabled = state.allowRedo
            ) {
                Icon(
                    imageVector = Icons.Outlined.Redo,
                    contentDescription = "top_bar_redo"
                )
            }
        }
        // fillMaxWidth gives the scroll viewport the parent's width, so items past that width
        // scroll instead of being clipped; rememberScrollState keeps the scroll offset across
        // recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // derivedStateOf re-evaluates when the snapshot state it reads changes, and dependents
            // are notified only when the negated result actually flips; remember keeps this one
            // derived object for the row. While processing is true, every tool item below is
            // disabled.
            val buttonEnable by remember { derivedStateOf { !state.processing } }
            // Items appear left to right in the order written here; each label comes from its
            // ProcessType's text, and a click only switches the active process type without
            // touching the image itself.
            ProcessImageItem(
                icon = Icons.Outlined.Crop,
                label = ProcessType.Crop.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Crop)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.FilterHdr,
                label = ProcessType.Filter.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Filter)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.Tune,
                label = ProcessType.Adjust.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Adjust)
                }
            )
            // Same pattern as the items above; only the icon and ProcessType differ.
            ProcessImageItem(
                icon = Icons.Outlined.BrokenImage,
                label = ProcessType.Segmenter.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Segmenter)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.Layers,
                label = ProcessType.Sticker.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Sticker)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.TextFields,
                label = ProcessType.Text.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Text)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.Brush,
                label = ProcessType.Brush.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Brush)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.JoinFull,
                label = ProcessType.Blend.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Blend)
                }
            )
            ProcessImageItem(
                icon = Icons.Outlined.CropSquare,
                label = ProcessType.Side.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Side)
                }
            )
            // Last item in the row; any tool added after it should pass buttonEnable as well, so
            // it is blocked during processing like the rest.
            ProcessImageItem(
                icon = Icons.Outlined.Style,
                label = ProcessType.Style.text,
                enable = buttonEnable,
                onClick = {
                    state.changeProcessType(ProcessType.Style)
                }
            )
        }
    }
}
