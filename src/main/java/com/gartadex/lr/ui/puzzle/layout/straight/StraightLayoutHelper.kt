package com.gartadex.lr.ui.puzzle.layout.straight

import com.xiaopo.flying.puzzle.PuzzleLayout
import com.gartadex.lr.ui.puzzle.layout.slant.NumberSlantLayout

object StraightLayoutHelper {
    /** Every straight theme for [count] photos, in theme order; none for a count without themes. */
    fun getAllThemeLayout(count: Int): List<PuzzleLayout> =
        NumberStraightLayout.THEMES[count]?.indices?.map { NumberStraightLayout(count, it) } ?: emptyList()

    /** Type 0 is a slant layout, any other type a straight one. */
    fun getPuzzleLayout(type: Int, count: Int, themeId: Int): PuzzleLayout =
        if (type == 0) NumberSlantLayout(count, themeId) else NumberStraightLayout(count, themeId)
}
