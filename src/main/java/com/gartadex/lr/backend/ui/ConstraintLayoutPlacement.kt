/*
 * Hands the given measurables to the Measurer's performLayout, running inside this placement scope
 * so it can place them.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

fun Placeable.PlacementScope.constraintLayoutPlacement(measurer: Measurer, measurables: List<Measurable>) {
    with(measurer) { performLayout(measurables) }

}
