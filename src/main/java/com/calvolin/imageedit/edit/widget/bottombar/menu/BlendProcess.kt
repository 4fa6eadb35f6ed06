/*
 * Draws the blend panel as two horizontally scrolling rows: text buttons for choosing a blend
 * filter, and a strip of square image tiles for choosing a blend image. Every value shown is read
 * from the BlendStateScope passed in. Every tap is reported back to it as an index through
 * blendFilterPick or blendImagePick. The scope's current indices decide which entry is
 * highlighted, so the composable keeps no selection of its own, only the two remembered scroll
 * positions.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvolin.imageedit.edit.state.scope.BlendStateScope

/**
 * 混合处理部分
 *
 */
@Composable
fun BlendProcess(modifier: Modifier = Modifier, blendState: BlendStateScope) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each filter gets one button, and its list position is the index passed back. For
            // example, tapping the third button calls blendFilterPick(2).
            blendState.blendFilterList.forEachIndexed { index, filter ->
                TextButton(
                    onClick = { blendState.blendFilterPick(index) },
                    modifier = Modifier.animateContentSize()
                ) {
                    // The selected filter is shown in bold and the others at 60% opacity.
                    // animateContentSize smooths the width change when a label switches to or from
                    // bold.
                    if (blendState.blendFilterIndex == index) {
                        Text(
                            text = filter.name,
                            fontWeight = FontWeight.Bold
                        )
                    } else {
                        Text(
                            text = filter.name,
                            modifier = Modifier.alpha(0.6f)
                        )
                    }
                }
            }
        }
        // The row is fixed at 60dp high. Tiles use fillMaxHeight with aspectRatio(1f), so each
        // becomes a 60dp square.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .height(60.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                bitmap = blendState.blendNoneBitmap.asImageBitmap(),
                contentDescription = "Image",
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clickable {
                        // The leading tile reports -1, which is not a position in blendImageList.
                        // This tile never receives the selection border.
                        blendState.blendImagePick(-1)
                    },
                contentScale = ContentScale.Crop
            )
            // Only the entry whose index equals blendImageIndex gets the primary-colour border.
            // While -1 is selected, no listed tile is bordered.
            blendState.blendImageList.forEachIndexed { index, image ->
                val itemModifier = if (index == blendState.blendImageIndex) {
                    Modifier
                        .fillMaxHeight()
                        .border(2.dp, MaterialTheme.colorScheme.primary)
                } else {
                    Modifier
                        .fillMaxHeight()
                }
                // The 1dp start padding keeps adjacent tiles from touching.
                Box(
                    modifier = itemModifier
                        .padding(start = 1.dp)
                        .aspectRatio(1f)
                        .clickable {
                            blendState.blendImagePick(index)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(image.thumbRes),
                        contentDescription = "Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // The name is declared after the image, so it is drawn on top of the
                    // thumbnail, near its bottom centre.
                    Text(
                        text = image.name,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
