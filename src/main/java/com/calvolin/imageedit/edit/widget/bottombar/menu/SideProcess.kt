/*
 * Shows a picker for a side option backed by a SideStateScope, which holds the option list, the
 * selected index and the width proportion. On first composition it asks the scope to initialise,
 * then draws an optional width slider above a horizontally scrolling row of square tiles. The
 * first tile is a "None" choice and the rest are thumbnails from sideValueList. Tapping any tile
 * calls sidePick with its position; the UI only reads the scope's values to decide the highlight
 * and whether the slider appears.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HideSource
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.SideStateScope
import com.calvolin.imageedit.edit.widget.basic.MySlider

@Composable
fun SideProcess(modifier: Modifier = Modifier, scope: SideStateScope) {

    // The Unit key makes sideInit run once when this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        scope.sideInit()
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // animateContentSize animates the height change when the slider appears or disappears.
        Box(modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(), contentAlignment = Alignment.TopStart) {
            // The slider shows only when both sideValue and its widthProRange are non-null, and
            // that range bounds it.
            scope.sideValue?.widthProRange?.let { range ->

                MySlider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    value = scope.sideWidthProportion,
                    onValueChange = { scope.sideWidthProportion = it },
                    valueRange = range
                )
            }
        }

        // The 80dp height minus 8dp vertical padding on each side leaves 64dp for tiles.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(vertical = 8.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 4dp inner padding comes after the size modifiers' parent padding, so a 64dp row
            // gives 56dp square content.
            val selectedModifier = Modifier
                .padding(start = 8.dp)
                .border(1.dp, MaterialTheme.colorScheme.primary)
                .padding(4.dp)
            // This has the same padding as selectedModifier but no border, so tiles keep the same
            // size and spacing.
            val unselectedModifier = Modifier
                .padding(start = 8.dp)
                .padding(4.dp)

            // Index -1 stands for "no side"
            Box(
                modifier = (if (scope.sideValueIndex == -1) selectedModifier else unselectedModifier)
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clickable { scope.sidePick(-1) },
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Icons.Filled.HideSource, contentDescription = "None")
            }


            // Thumbnails use their list position, starting at 0, so they never match the -1 "None"
            // index; thumb is passed to painterResource as a resource id.
            scope.sideValueList.forEachIndexed { index, sideValue ->

                Image(
                    painter = painterResource(sideValue.thumb),
                    contentDescription = "Thumb",
                    modifier = (if (index == scope.sideValueIndex) selectedModifier else unselectedModifier)
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .clickable { scope.sidePick(index) },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
