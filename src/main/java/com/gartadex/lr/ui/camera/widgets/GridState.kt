/*
 * Four grid overlay choices; CameraLine draws nothing for Off.
 */
package com.gartadex.lr.ui.camera.widgets

sealed class GridState {
    object Off : GridState()
    object RuleOfThirds : GridState()
    object GoldenRatio : GridState()
    object Spiral : GridState()
}
