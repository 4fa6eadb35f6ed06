/*
 * Three stateless composable tiles, each a clickable column that stacks a visual marker above a
 * small label. Every tile clips to an 8 dp rounded shape before adding clickable and then 16 dp
 * padding. That order makes the press ripple follow the rounded corners and lets the padded area
 * receive touches. ProcessItem shows an icon, PickStateProcessItem adds a primary-colored border
 * when the caller says it is picked, and ProcessColorPickItem shows a color swatch instead of an
 * icon. Callers own any picked state and react through the click callbacks.
 */
package com.calvolin.imageedit.edit.widget.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ProcessItem(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                onClick()
            }

            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = "Icon"
        )
        // The label uses 12 sp and sits 16 dp below the icon.
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 12.sp
        )
    }
}


/**
 * Unlike the other tiles, modifier has no default here, so callers must pass one; clicking only
 * calls onPick and never changes isPicked itself.
 */
@Composable
fun PickStateProcessItem(
    modifier: Modifier,
    text: String,
    imageVector: ImageVector,
    isPicked: Boolean,
    onPick: () -> Unit,
) {
    Column(
        modifier = modifier.run {
            // Picked items get a highlighted border
            if (isPicked) {
                // The 2 dp border uses the same 8 dp radius as the clip, so its outline matches
                // the ripple's corners.
                border(
                    2.dp,
                    MaterialTheme.colorScheme.primary,
                    RoundedCornerShape(8.dp)
                )
            } else {
                // An unpicked tile keeps the incoming modifier unchanged, and the border takes no
                // layout space, so toggling isPicked does not shift content.
                this
            }
        }.clip(RoundedCornerShape(8.dp))
            .clickable {
                onPick()
            }

            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = "Adjust Filter"
        )
        // At 14 sp this label is larger than the 12 sp of the other two tiles.
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 14.sp
        )
    }
}

@Composable
fun ProcessColorPickItem(
    modifier: Modifier = Modifier,
    color: Color,
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                onClick()
            }

            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // The swatch is a 24 dp circle filled with the given color and ringed by a 2 dp border.
        Box(
            modifier = Modifier
                .background(color = color, shape = CircleShape)
                .border(
                    2.dp,
                    if (color == Color.White) MaterialTheme.colorScheme.primary else Color.White,
                    CircleShape
                )
                .size(24.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 12.sp
        )
    }
}
