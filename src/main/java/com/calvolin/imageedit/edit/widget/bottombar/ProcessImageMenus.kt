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
import com.calvolin.imageedit.edit.state.scope.AdjustStateScope
import com.calvolin.imageedit.edit.state.scope.BlendStateScope
import com.calvolin.imageedit.edit.state.scope.BrushStateScope
import com.calvolin.imageedit.edit.state.scope.CropStateScope
import com.calvolin.imageedit.edit.state.scope.FilterStateScope
import com.calvolin.imageedit.edit.state.scope.SegmenterStateScope
import com.calvolin.imageedit.edit.state.scope.SideStateScope
import com.calvolin.imageedit.edit.state.scope.StickerStateScope
import com.calvolin.imageedit.edit.state.scope.StyleStateScope
import com.calvolin.imageedit.edit.state.scope.TextStateScope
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

/**
 * Swaps the bottom bar between the default menu and the menu for the active ProcessType. Any type
 * not listed falls to the else branch and shows an empty area.
 */
@Composable
internal fun ProcessImageMenus(
    modifier: Modifier = Modifier,
    state: ImageEditState,
) {
    // The content lambda branches on its own processType argument, not state.processType, so
    // during a transition the outgoing menu keeps rendering its old type while the new one
    // animates in.
    AnimatedContent(
        targetState = state.processType,
        modifier = modifier,
        label = "Process Type",
    ) { processType ->
        when (processType) {
            ProcessType.None -> {
                NoneImageMenus(
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                )
            }

            ProcessType.Filter -> {
                // Each branch casts the same state to a different scope interface. ImageEditState
                // must implement every scope used here, or the cast throws ClassCastException when
                // that type is selected.
                FilterProcess(
                    modifier = Modifier.fillMaxWidth(),
                    filterState = state as FilterStateScope,
                )
            }

            ProcessType.Crop -> {
                CropProcess(
                    modifier = Modifier.fillMaxWidth(),
                    cropState = state as CropStateScope,
                )
            }

            ProcessType.Adjust -> {
                AdjustProcess(
                    modifier = Modifier.fillMaxWidth(),
                    adjustState = state as AdjustStateScope,
                )
            }

            ProcessType.Sticker -> {
                StickerProcess(
                    modifier = Modifier.fillMaxWidth(),
                    stickerState = state as StickerStateScope,
                )
            }

            ProcessType.Text -> {
                TextProcess(
                    modifier = Modifier.fillMaxWidth(),
                    textState = state as TextStateScope,
                )
            }

            ProcessType.Brush -> {
                BrushProcess(
                    modifier = Modifier.fillMaxWidth(),
                    brushState = state as BrushStateScope,
                )
            }

            ProcessType.Blend -> {
                BlendProcess(
                    modifier = Modifier.fillMaxWidth(),
                    blendState = state as BlendStateScope,
                )
            }

            ProcessType.Side -> {
                SideProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state as SideStateScope,
                )
            }

            ProcessType.Style -> {
                StyleProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state as StyleStateScope,
                )
            }

            ProcessType.Segmenter -> {
                SegmenterProcess(
                    modifier = Modifier.fillMaxWidth(),
                    scope = state as SegmenterStateScope,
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
    iconRes: ImageVector,
    labelRes: String,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the ripple stays inside the rounded corners. Padding comes
    // after clickable, so the 16.dp margin is part of the touch target.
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
        Icon(imageVector = iconRes, contentDescription = "vector")
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = labelRes,
            fontSize = 14.sp,
        )
    }
}
