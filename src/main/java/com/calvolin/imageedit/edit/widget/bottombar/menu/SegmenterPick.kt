/*
 * Shows a row of outlined buttons that hand segmentation requests to the caller's callbacks and
 * keep no state of their own. The first button always calls onPick. The second button appears only
 * when the segmenter feature config enables hair selection.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 图层的主体分割
 */
@Composable
fun SegmenterPick(
    modifier: Modifier = Modifier,
    onPick: () -> Unit,
    onSegmentHair: () -> Unit
) {
    Row(
        modifier = modifier.padding(vertical = 16.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedButton(
            onClick = onPick
        ) {
            Text("自动分割")
        }
        // The flag is read on every composition, so a config change shows or hides the
        // onSegmentHair button on the next recomposition.
        var context = context<FragmentContext>()
        if (context.featureConfig.segmenterConfig.isSelectHairEnable) {
            OutlinedButton(onClick = onSegmentHair) {
                Text("分割头发")
            }
        }
    }
}
