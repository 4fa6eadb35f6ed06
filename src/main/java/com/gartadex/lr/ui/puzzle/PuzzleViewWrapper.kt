package com.gartadex.lr.ui.puzzle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.SquarePuzzleView

/**
 * Preview of the layout [provider] gives: its area borders only, no pieces and no touch.
 */
@Composable
fun PuzzleViewWrapper(provider: () -> PuzzleLayout) {
    AndroidView(
        factory = { context ->
            SquarePuzzleView(context).apply {
                isTouchEnable = false
                setNeedDrawLine(true)
                setNeedDrawOuterLine(true)
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { it.setPuzzleLayout(provider()) }
    )
}
