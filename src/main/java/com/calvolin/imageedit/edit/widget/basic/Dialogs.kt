/*
 * Shows a dialog with a grid of color swatches taken from textProcessColorList.
 * ProcessColorPickerDialog lays the swatches out with colorPickGrid, and a tap on a swatch sends
 * its color to the caller and then closes the dialog.
 */
package com.calvolin.imageedit.edit.widget.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.textProcessColorList

// 图形颜色选择框
@Composable
fun ProcessColorPickerDialog(
    onDismiss: () -> Unit,
    onColorPick: (Color) -> Unit,
) {
    // Picking happens by tapping a swatch, so the confirm slot is empty. The dialog background is
    // made slightly see-through.
    AlertDialog(
        confirmButton = {},
        onDismissRequest = onDismiss,
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text("取消")
            }
        },
        containerColor = AlertDialogDefaults.containerColor.copy(alpha = 0.8f),
        text = {
            LazyVerticalGrid(
                columns = GridCells.Fixed(4)
            ) {
                // Four fixed columns, so the colors from textProcessColorList fill rows of four.
                colorPickGrid(onColorPick, onDismiss)
            }
        },
    )
}

// 颜色网格：每个色块点击即选中并关闭
fun LazyGridScope.colorPickGrid(
    onColorPick: (Color) -> Unit,
    onDismiss: () -> Unit,
) {
    items(textProcessColorList) {
        // Padding comes before clickable and background, so the 4dp gap is outside both the tap
        // area and the painted swatch. An aspect ratio of 1 makes each cell a square as wide as
        // its column.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .aspectRatio(1f)
                .clickable {
                    // The color is reported before onDismiss runs, so the caller gets it before
                    // the dialog closes.
                    onColorPick(it)
                    onDismiss()
                }
                .background(
                    it, RoundedCornerShape(24.dp)
                )
        )
    }
}
