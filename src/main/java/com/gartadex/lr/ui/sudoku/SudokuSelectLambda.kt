/*
 * Callback that overwrites the shared state with whatever Sudoku choice it receives.
 */
package com.gartadex.lr.ui.sudoku

import androidx.compose.runtime.MutableState

internal class SudokuSelectLambda(
  private val sudokuState: MutableState<Sudoku>
) : Function1<Sudoku, Unit> {
  override operator fun invoke(sudoku: Sudoku) {
    sudokuState.value = sudoku
  }
}
