package com.gartadex.lr.ui.puzzle.layout.slant

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout

/**
 * Slant layout [theme] for [count] photos. The picker offers none; the areas are [count] even
 * columns whatever the theme.
 */
class NumberSlantLayout(val count: Int, val theme: Int) : SlantPuzzleLayout() {
    init {
        for (i in 0 until count) addArea(i.toFloat() / count, 0f, (i + 1).toFloat() / count, 1f)
    }
}
