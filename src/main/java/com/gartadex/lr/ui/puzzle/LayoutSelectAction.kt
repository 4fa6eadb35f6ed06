/*
 * Builds the click handler that turns a chosen puzzle layout into navigation arguments. The
 * handler logs the layout before it navigates. navigateToPuzzleProcess receives the type, the
 * theme and the picked key list in that order. The theme comes from the layout's own subclass, and
 * the type comes from a separate SlantPuzzleLayout check.
 */
package com.gartadex.lr.ui.puzzle

import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import com.gartadex.lr.ui.puzzle.layout.slant.NumberSlantLayout
import com.gartadex.lr.ui.puzzle.layout.straight.NumberStraightLayout

/**
 * Builds the click handler. Type is 0 for slant layouts, 1 otherwise. Unknown layouts get theme
 * 0. Picked keys are read when clicked.
 */
internal val LayoutSelectAction: (PuzzleLayout, (Int, Int, List<String>) -> Unit, PuzzlePickerViewModel) -> () -> Unit =
    { puzzleLayout, navigateToPuzzleProcess, viewModel ->
        val pickLayout: () -> Unit = {
            val theme = when (puzzleLayout) {
                is NumberSlantLayout -> puzzleLayout.theme
                is NumberStraightLayout -> {
                    // Only this branch writes the extra name and theme log entries; slant and
                    // unknown layouts skip them.
                    logger.info(StraightLayoutName)
                    // StraightLayoutThemeId casts back to NumberStraightLayout, which holds here
                    // because this branch matched that type.
                    logger.info(StraightLayoutThemeId(puzzleLayout))
                    puzzleLayout.theme
                }
                else -> 0
            }
            val type = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
            logger.info(LayoutInfoLogger(puzzleLayout))
            logger.info(LayoutIndexThemeLogger(type, theme))
            navigateToPuzzleProcess(type, theme, viewModel.mapBitmap.keys.toList())
        }
        pickLayout
    }
