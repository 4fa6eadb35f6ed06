/*
 * Draws a check icon button that sends the picture string and the current Sudoku choice to the
 * view model's process method on click. The free function builds the class and invokes it in one
 * step.
 */
package com.gartadex.lr.ui.sudoku

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SudokuTopBarActions(
  private val viewModel: SudokuViewModel,
  private val picture: String,
  private val sudokuState: MutableState<Sudoku>
) {
  @Composable
  operator fun invoke() {
    // The state is read inside the click lambda, so the choice held when tapped is sent.
    IconButton(onClick = { viewModel.process(picture,sudokuState.value) }, content = {
      Icon(imageVector = Icons.Filled.Check, contentDescription = null)
    })
  }
}

/**
 * The top bar's check action of the nine-grid screen.
 */
@Composable
internal fun sudokuScreenTopBarActions(
  viewModel: SudokuViewModel,
  picture: String,
  sudokuState: MutableState<Sudoku>
) = SudokuTopBarActions(viewModel, picture, sudokuState)()
