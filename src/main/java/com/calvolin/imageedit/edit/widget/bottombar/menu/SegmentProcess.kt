/*
 * Shows a labelled slider bound to segmentState.segmentSizePercent, and each drag is passed to
 * changeSegmentSizePercent. Both bounds of the range go through the same pcgOf conversion with
 * MAX_SIZE_VALUE, so the slider stays in the units the scope stores.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.scope.SegmentStateScope

@Composable
fun SegmentProcess(modifier: Modifier = Modifier, segmentState: SegmentStateScope) {
    // IntrinsicSize.Max sizes the column to the tallest intrinsic height of its children rather
    // than filling the parent.
    Column(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(R.string.image_edit_merge_brush_strength),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The slider only shows what the scope reports, so the thumb moves only if
        // changeSegmentSizePercent updates segmentSizePercent.
        Slider(
            value = segmentState.segmentSizePercent,
            onValueChange = segmentState::changeSegmentSizePercent,
            valueRange = 50.dp.pcgOf(MAX_SIZE_VALUE, MAX_SIZE_VALUE) .. 250.dp.pcgOf(MAX_SIZE_VALUE, MAX_SIZE_VALUE)
        )
    }
}
