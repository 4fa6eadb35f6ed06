/*
 * Shows a confirmation dialog that previews a list of bitmaps arranged as a grid chosen by the
 * Sudoku value, with one button calling onSave and one calling onDismiss. The bitmaps are shown in
 * list order, filling rows left to right and top to bottom. Each cell loads its bitmap through
 * Coil's rememberAsyncImagePainter and gets an equal share of its row's width through weight(1F).
 * Values not matched by the when render an empty content area while both buttons still show.
 */
package com.gartadex.lr.ui.sudoku

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

/**
 * Stateless: the caller owns whether the dialog is shown and must hide it in onDismiss or onSave,
 * since this function only forwards those callbacks.
 */
@Composable
fun PreviewDialog(
    sudoku: Sudoku,
    bitmaps: List<Bitmap>,
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    // When the bitmap count does not equal sudoku.count, nothing is composed, not even the
    // buttons; e.g. Nine with 8 bitmaps shows no dialog. This guard is also what keeps the take,
    // takeLast and subList calls below in range and keeps their slices from overlapping.
    if (bitmaps.size != sudoku.count) return
    // fillMaxWidth widens the dialog so that the row-based layouts get more horizontal room for
    // their cells.
    AlertDialog(
        modifier = Modifier.fillMaxWidth(),
        onDismissRequest  = onDismiss,
        confirmButton     = { TextButton(onSave) { Text("保存") } },
        dismissButton     = { TextButton(onDismiss) { Text("取消") }  },
        text              = {
            when (sudoku) {
                Sudoku.Two -> {
                    // A 2:1 box split into two equal-weight cells makes each cell about as wide as
                    // it is tall, minus the 2.dp side padding.
                    Row(modifier = Modifier.fillMaxWidth().aspectRatio(2f)) {
                        bitmaps.forEach { bitmap ->
                            Image(
                                modifier = Modifier.weight(1F).padding(horizontal = 2.dp, vertical = 0.dp),
                                painter = rememberAsyncImagePainter(bitmap),
                                contentDescription = "Bitmap")
                        }
                    }
                }
                Sudoku.Three -> {
                    // With ratio 3f and three cells, each cell is likewise about square; only
                    // horizontal padding is used so cells touch the top and bottom of the row.
                    Row(modifier = Modifier.fillMaxWidth().aspectRatio(3f)) {
                        bitmaps.forEach { bitmap ->
                            Image(
                                modifier = Modifier.weight(1F).padding(horizontal = 2.dp, vertical = 0.dp),
                                painter = rememberAsyncImagePainter(bitmap),
                                contentDescription = "Bitmap")
                        }
                    }
                }
                Sudoku.Four -> {
                    // The column is held to a square box; the rows carry no weight, so each row's
                    // height comes from its images rather than from an even split.
                    Column(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // With exactly four bitmaps, take(2) yields indices 0 and 1 and
                            // takeLast(2) yields 2 and 3, giving a 2x2 grid.
                            bitmaps.take(2).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            bitmaps.takeLast(2).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                    }
                }
                Sudoku.Six -> {
                    Column(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // For six bitmaps, take(3) covers indices 0 to 2 and takeLast(3)
                            // covers 3 to 5, giving two rows of three inside a square box.
                            bitmaps.take(3).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            bitmaps.takeLast(3).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                    }
                }
                Sudoku.Nine -> {
                    Column(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            bitmaps.take(3).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // subList(3,6) is end-exclusive, so it yields indices 3, 4 and 5;
                            // together with take(3) and takeLast(3) this lays nine bitmaps out as
                            // a 3x3 grid.
                            bitmaps.subList(3,6).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            bitmaps.takeLast(3).forEach { bitmap ->
                                Image(
                                    modifier = Modifier.weight(1F).padding(2.dp),
                                    painter = rememberAsyncImagePainter(bitmap),
                                    contentDescription = "Bitmap")
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    )
}
