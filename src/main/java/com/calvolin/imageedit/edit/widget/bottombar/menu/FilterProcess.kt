/*
 * Shows a horizontally scrolling strip of filter previews and lets the user pick one.
 * FilterProcess walks filterState.filterPreviewList and renders each entry through
 * FilterImageItem. An entry counts as picked when its list position equals
 * filterState.filterIndex, and tapping an entry sends that position back through
 * changeFilterIndex. The selection lives only in the state scope, so the highlight follows
 * whatever index the scope reports on the next recomposition.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.imageedit.edit.filter.ImageFilter
import com.calvolin.imageedit.edit.state.scope.FilterStateScope

@Composable
fun FilterProcess(
    modifier: Modifier = Modifier,
    filterState: FilterStateScope
) {
    Column(
        modifier = modifier
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The scroll state is remembered so the strip keeps its scroll offset across
        // recompositions.
        val scrollState = rememberScrollState()
        // The fixed 100 dp height is what each item's fillMaxHeight fills, so it sets the size of
        // every tile.
        Row(
            modifier = Modifier
                .height(100.dp)
                .horizontalScroll(scrollState)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The list position doubles as the filter's identity, so reordering filterPreviewList
            // changes which entry filterIndex points at.
            filterState.filterPreviewList.forEachIndexed { index, imageFilter ->
                FilterImageItem(
                    modifier = Modifier.fillMaxHeight(),
                    filter = imageFilter,
                    isPicked = index == filterState.filterIndex,
                    onPick = { filterState.changeFilterIndex(index) }
                )
            }
        }
    }
}

/**
 * Draws one preview tile with the filter name laid over its bottom edge, and reports taps through
 * onPick.
 */
@Composable
private fun FilterImageItem(
    modifier: Modifier,
    filter: ImageFilter,
    isPicked: Boolean,
    onPick: () -> Unit
) {
    // animateContentSize lets the width change animate when a tile switches between picked and
    // unpicked.
    Box(
        modifier = modifier.animateContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A picked tile takes the full 100 dp height, giving about 80 dp of width at ratio 0.8. An
        // unpicked tile drops 8 dp (100 − 8 = 92, so about 73.6 dp wide) and fades to 60% opacity,
        // so the picked tile looks raised and larger. The aspect, clip and click modifiers chained
        // after the if apply to both branches.
        val finalModifier = if (isPicked) {
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 4.dp)
                .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(4.dp))
        } else {
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 4.dp)
                .padding(top = 8.dp)
                .alpha(0.6f)
        }
            .aspectRatio(0.8f)
            .clip(RoundedCornerShape(4.dp))
            .clickable { onPick() }
            .onSizeChanged { it.width }
        // Crop fills the 0.8-ratio tile and trims any part of the preview that does not match that
        // shape.
        Image(
            bitmap = filter.previewBitmap.asImageBitmap(),
            contentDescription = null,
            modifier = finalModifier,
            contentScale = ContentScale.Crop
        )
        // The name is aligned to the bottom of the Box, so it sits over the lower part of the
        // image.
        Text(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(vertical = 4.dp),
            text = filter.name,
            fontSize = 12.sp
        )
    }
}
