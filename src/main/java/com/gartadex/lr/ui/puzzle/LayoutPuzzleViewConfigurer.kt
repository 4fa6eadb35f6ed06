/*
 * Produces the AndroidView update step for a preview: inner and outer lines on, touch off, the
 * layout set, and then pieces added from the shared bitmaps.
 */
package com.gartadex.lr.ui.puzzle

import android.graphics.Bitmap
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.SquarePuzzleView

internal val LayoutPuzzleViewConfigurer: (PuzzleLayout, SnapshotStateList<Bitmap>) -> (SquarePuzzleView) -> Unit =
    { puzzleLayout, bitmaps ->
        val update: SquarePuzzleView.() -> Unit = {
            setNeedDrawLine(true)
            setNeedDrawOuterLine(true)
            setTouchEnable(false)
            setPuzzleLayout(puzzleLayout)

            // 区块数多于图片时循环复用图片铺满布局
            if (puzzleLayout.areaCount > bitmaps.size && bitmaps.isNotEmpty()) {
                // With 4 areas and 3 bitmaps, areas 0 to 3 get bitmaps 0, 1, 2 and 0.
                for (i in 0 until puzzleLayout.areaCount) {
                    addPiece(bitmaps[i % bitmaps.size])
                }
            } else {
                // Reached when the bitmaps cover every area or the list is empty. The isNotEmpty
                // check keeps the modulo above from dividing by zero.
                addPieces(bitmaps)
            }
        }
        update
    }
