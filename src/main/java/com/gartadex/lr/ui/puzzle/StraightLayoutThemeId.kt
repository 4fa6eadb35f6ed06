/*
 * Defers reading a layout's theme. The cast throws ClassCastException unless the layout is a
 * NumberStraightLayout.
 */
package com.gartadex.lr.ui.puzzle

import com.xiaopo.flying.puzzle.PuzzleLayout
import com.gartadex.lr.ui.puzzle.layout.straight.NumberStraightLayout

internal val StraightLayoutThemeId: (PuzzleLayout) -> () -> Any = { layout -> { (layout as NumberStraightLayout).theme } }
