/*
 * Shows a horizontally scrolling strip of square style tiles: a leading "none" tile, then one
 * thumbnail per entry of scope.stylePredictList. The border on the selected tile comes from
 * scope.stylePredictIndex, and each tap goes back through scope.stylePick.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HideSource
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.StyleStateScope

@Composable
fun StyleProcess(
    modifier: Modifier = Modifier,
    scope: StyleStateScope
) {
    // Within the vertical padding the row is 60dp tall, so fillMaxHeight with aspectRatio(1f)
    // makes every tile 60dp square, and horizontalScroll lets a long list run past the screen
    // width.
    Row(
        modifier = modifier
            .padding(vertical = 16.dp)
            .height(60.dp)
            .horizontalScroll(rememberScrollState()),
    ) {
        // Carries the same 4dp start gap as unselected tiles, so the border is the only difference
        // a selection makes.
        val currentThumbModifier = Modifier
            .padding(start = 4.dp)
            .border(1.dp, MaterialTheme.colorScheme.primary)
        // Index -1 means no style: this tile is bordered when stylePredictIndex is -1, and tapping
        // it passes -1 to stylePick.
        Box(
            modifier = (if (scope.stylePredictIndex == -1) currentThumbModifier else Modifier.padding(start = 4.dp))
                .fillMaxHeight()
                .aspectRatio(1f)
                .clickable { scope.stylePick(-1) },
            contentAlignment = Alignment.Center
        ) { Icon(imageVector = Icons.Default.HideSource, contentDescription = "None") }
        // Each item goes to painterResource as a resource id, and its list position is the index
        // that gets compared and picked, so tapping the third thumbnail calls stylePick(2).
        scope.stylePredictList.forEachIndexed { index, item ->
            Image(
                painter = painterResource(item),
                contentDescription = "Thumb",
                modifier = (if (index == scope.stylePredictIndex) currentThumbModifier else Modifier.padding(start = 4.dp))
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clickable { scope.stylePick(index) },
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
