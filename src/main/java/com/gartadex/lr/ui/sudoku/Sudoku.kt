/*
 * A closed set of five singleton choices, each with fixed count.
 */
package com.gartadex.lr.ui.sudoku

sealed class Sudoku(val count: Int) {
    object Two : Sudoku(2)
    object Three : Sudoku(3)
    object Four : Sudoku(4)
    object Six : Sudoku(6)
    object Nine : Sudoku(9)
}
