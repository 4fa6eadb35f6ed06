package com.gartadex.lr.ui.sudoku

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ProcessImageBoxGestureLambda(
  private val scaleState: MutableState<Float>,
  private val offsetState: MutableState<Offset>
) : Function4<Offset, Offset, Float, Float, Unit> {
  /**
   * Centroid and rotation are never used. Zoom compounds: zooms of 2 then 1.5 from scale 1 give
   * scale 3.
   */
  override operator fun invoke(
    centroid: Offset,
    pan: Offset,
    zoom: Float,
    rotation: Float
  ) {
    // Multiply the scale by the zoom factor and shift the offset by the pan.
    scaleState.value = scaleState.value * zoom
    offsetState.value = offsetState.value + pan
  }
}
