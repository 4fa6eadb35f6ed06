package com.gartadex.lr.ui.puzzle.layout.straight

import com.xiaopo.flying.puzzle.PuzzleLayout

/**
 * Straight layout [theme] for [count] photos. A theme is a list of bands stacked top to bottom
 * (rows) or left to right (columns); each band is split evenly into its number of cells.
 */
class NumberStraightLayout(val count: Int, val theme: Int) : PuzzleLayout() {

    init {
        val (rows, bands) = THEMES.getValue(count)[theme]
        bands.forEachIndexed { band, cells ->
            val start = band.toFloat() / bands.size
            val end = (band + 1).toFloat() / bands.size
            for (cell in 0 until cells) {
                val from = cell.toFloat() / cells
                val to = (cell + 1).toFloat() / cells
                if (rows) addArea(from, start, to, end) else addArea(start, from, end, to)
            }
        }
    }

    companion object {
        private fun rows(vararg cells: Int) = true to cells.toList()
        private fun columns(vararg cells: Int) = false to cells.toList()

        /** Themes for each photo count; the cells of each theme add up to the count. */
        val THEMES: Map<Int, List<Pair<Boolean, List<Int>>>> = mapOf(
            1 to listOf(rows(1)),
            2 to listOf(rows(2), columns(2)),
            3 to listOf(rows(3), columns(3), rows(1, 2), rows(2, 1), columns(1, 2), columns(2, 1)),
            4 to listOf(rows(2, 2), rows(4), columns(4), rows(1, 3), rows(3, 1), columns(1, 3), columns(3, 1)),
            5 to listOf(rows(2, 3), rows(3, 2), columns(2, 3), columns(3, 2), rows(1, 2, 2), columns(1, 2, 2)),
            6 to listOf(rows(3, 3), columns(3, 3), rows(2, 2, 2), columns(2, 2, 2), rows(1, 2, 3)),
            7 to listOf(rows(3, 4), rows(4, 3), rows(2, 3, 2), columns(3, 4), columns(4, 3)),
            8 to listOf(rows(4, 4), columns(4, 4), rows(3, 2, 3), rows(2, 2, 2, 2)),
            9 to listOf(rows(3, 3, 3), columns(3, 3, 3), rows(2, 3, 4), rows(4, 1, 4))
        )
    }
}
