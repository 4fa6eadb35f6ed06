/*
 * Renders an adjustment panel: an optional slider above a horizontally scrolling row of pickable
 * items, all driven by one AdjustStateScope. Picking an item from adjustFilterList calls
 * adjustChangeFilter with its position. The slider then reads adjustValue within adjustValueRange
 * and writes back through adjustChangeValue. A reset item always comes first in the row and
 * forwards to adjustReset.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.AdjustStateScope
import com.calvolin.imageedit.edit.widget.basic.PickStateProcessItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdjustProcess(
    modifier: Modifier,
    adjustState: AdjustStateScope
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // animateContentSize lets the box's height change smoothly when the slider appears or
        // disappears, so the row below does not jump.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // An adjustIndex of -1 hides the slider; since list indices start at 0, that value
            // also leaves every item in the row unpicked.
            if (adjustState.adjustIndex != -1) {
                Slider(
                    value = adjustState.adjustValue,
                    onValueChange = adjustState::adjustChangeValue,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    valueRange = adjustState.adjustValueRange,
                    thumb = {
                        val interaction = remember { MutableInteractionSource() }
                        SliderDefaults.Thumb(
                            interactionSource = interaction,
                            modifier = Modifier.align(Alignment.Center),
                            thumbSize = DpSize(16.dp, 16.dp)
                        )
                    },
                )
            }
        }
        // Horizontal scrolling lets the row hold more items than fit the available width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // It is always shown unpicked, so it acts as a one-shot action rather than a
            // selectable item.
            PickStateProcessItem(
                modifier = Modifier,
                imageVector = Icons.Filled.RestartAlt,
                text = "重置",
                isPicked = false,
                onPick = adjustState::adjustReset
            )
            // Each item's position in adjustFilterList is its only identity: it is compared with
            // adjustIndex for the picked state and passed to adjustChangeFilter.
            adjustState.adjustFilterList.forEachIndexed { index, filter ->
                PickStateProcessItem(
                    modifier = Modifier,
                    imageVector = filter.imageVector,
                    text = filter.name,
                    isPicked = index == adjustState.adjustIndex,
                    onPick = {
                        adjustState.adjustChangeFilter(index)
                    }
                )
            }
        }
    }
}
