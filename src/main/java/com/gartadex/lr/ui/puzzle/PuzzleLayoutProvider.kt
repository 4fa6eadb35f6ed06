/*
 * Wraps a single PuzzleLayout as a function that returns it.
 */
package com.gartadex.lr.ui.puzzle

import com.xiaopo.flying.puzzle.PuzzleLayout

internal class PuzzleLayoutProvider(private val puzzleLayout: PuzzleLayout) :
    () -> PuzzleLayout {

    override fun invoke() = puzzleLayout

}
