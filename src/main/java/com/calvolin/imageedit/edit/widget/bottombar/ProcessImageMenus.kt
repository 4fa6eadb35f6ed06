/*
 * Switches the editor's bottom bar between a default menu and one panel per editing mode, driven
 * by the processType held in the shared ImageEditState. ProcessImageMenus reads that value and
 * animates to the matching panel. Each panel shown here receives the same state object and a
 * full-width modifier, so the panels work on one shared editor state rather than copies. Setting
 * processType on the state is what triggers a switch. ProcessImageItem is a reusable
 * icon-over-label tile for building these menus.
 */
package com.calvolin.imageedit.edit.widget.bottombar

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.imageedit.edit.ImageEditState
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.bottombar.menu.AdjustProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.BlendProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.BrushProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.CropProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.FilterProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.SegmenterProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.SideProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.StickerProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.StyleProcess
import com.calvolin.imageedit.edit.widget.bottombar.menu.TextProcess

@Composable
internal fun ProcessImageMenus(
    modifier: Modifier = Modifier,
    state: ImageEditState,
) {
    // A change in state.processType starts a transition in which the old panel animates out while
    // the new one animates in. The branch below must switch on the lambda's processType, not on
    // state.processType, so the outgoing content keeps drawing its own panel until the animation
    // ends.
    AnimatedContent(
        targetState = state.processType,
        modifier = modifier,
        label = "Process Type",
    ) { processType ->
        when (processType) {
            // When no editing mode is active, the default menu is shown instead of a mode panel.
            ProcessType.None -> {
                NoneImageMenus(
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                )
            }

            // Each mode branch passes the whole ImageEditState under a parameter named for that
            // mode, so every panel reads and writes the same editor state.
            ProcessType.Filter -> {
                FilterProcess(
                    modifier = Modifier.fillMaxWidth(),
                    filterState = state,
                )
            }

            ProcessType.Crop -> {
                CropProcess(
                    modifier = Modifier.fillMaxWidth(),
                    cropState = state,
                )
            }

            ProcessType.Adjust -> {
                AdjustProcess(
                    modifier = Modifier.fillMaxWidth(),
                    adjustState = state,
                )
            }

            ProcessType.Sticker -> {
                StickerProcess(
                    modifier = Modifier.fillMaxWidth(),
                    stickerState = state,
                )
            }

            ProcessType.Text -> {
                TextProcess(
                    modifier = Modifier.fillMaxWidth(),
                    textState = state,
                )
            }

            ProcessType.Brush -> {
                BrushProcess(
                    modifier = Modifier.fillMaxWidth(),
                    brushState = state,
                )
            }

            ProcessType.Blend -> {
                BlendProcess(
                    modifier = Modifier.fillMaxWidth(),
                    blendState = state,
                )
            }

            // The Side, Style and Segmenter panels take the same state under a parameter named
            // scope instead of a mode-specific name.
            ProcessType.Side -> {
                SideProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state,
                )
            }

            ProcessType.Style -> {
                StyleProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state,
                )
            }

            // Any ProcessType value with no branch here falls to the empty else, which leaves the
            // bar blank while that type is active.
            ProcessType.Segmenter -> {
                SegmenterProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state,
                )
            }

            else -> {}
        }
    }
}

/**
 * One tappable icon-over-label tile. enable only turns click handling on or off; the shown code
 * keeps the icon and text looking the same either way.
 */
@Composable
fun ProcessImageItem(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Clipping comes before clickable so the press ripple stays inside the rounded corners.
    // Padding comes after clickable so the padded area is part of the touch target.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                enabled = enable,
                onClick = onClick,
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every tile uses the same fixed contentDescription, whatever its label.
        Icon(imageVector = icon, contentDescription = "vector")
        // The label sits 16dp below the icon, at 14sp.
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = label,
            fontSize = 14.sp,
        )
    }
}
