package com.gartadex.lr.ui.sudoku

import androidx.compose.runtime.MutableState

/**
 * Wraps the shared state so it can be passed wherever a (Boolean) -> Unit callback is expected.
 */
internal class ProcessImageBoxTransformInProgressLambda(
  private val transformInProgressState: MutableState<Boolean>
) : Function1<Boolean, Unit> {
  // Stores whether a transform gesture is currently running.
  override operator fun invoke(inProgress: Boolean) {
    transformInProgressState.value = inProgress
  }
}
