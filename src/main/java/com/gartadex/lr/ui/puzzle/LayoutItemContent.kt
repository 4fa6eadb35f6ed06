/*
 * Builds the lazy-list item content that shows one puzzle layout as a clickable 150 dp preview.
 * AndroidView creates the view through SquarePuzzleViewFactory and fills it through
 * LayoutPuzzleViewConfigurer from the shared bitmaps. A click runs LayoutSelectAction.
 */
package com.gartadex.lr.ui.puzzle

import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.xiaopo.flying.puzzle.PuzzleLayout

/**
 * The returned lambda reads items[index], so an index outside items throws before anything is
 * drawn. The same bitmaps list backs every preview, and the view model decides which picture each
 * click picks.
 */
public fun LayoutItemContent(
    items: List<PuzzleLayout>,
    navigateToPuzzleProcess: (Int, Int, List<String>) -> Unit,
    viewModel: PuzzlePickerViewModel,
    bitmaps: SnapshotStateList<Bitmap>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val puzzleLayout = items[index]
    val content: @Composable () -> Unit = {
        AndroidView(
            modifier = Modifier.size(150.dp).padding(horizontal = 4.dp, vertical = 0.dp)
                .clickable(onClick = LayoutSelectAction(puzzleLayout, navigateToPuzzleProcess, viewModel)),
            factory = SquarePuzzleViewFactory,
            update = LayoutPuzzleViewConfigurer(puzzleLayout, bitmaps),
        )
    }
    content()
}
