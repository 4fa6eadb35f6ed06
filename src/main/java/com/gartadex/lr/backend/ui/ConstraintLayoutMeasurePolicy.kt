/*
 * Measures and places ConstraintLayout children. Each measure pass reads a content-tracking state,
 * asks the Measurer to solve the constraint set for the incoming constraints, layout direction and
 * optimization level, then reads a shared remeasure flag. It lays out at the solved size and
 * places the children through constraintLayoutPlacement.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<*>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Reading the states subscribes this measurement to their changes.
        @Suppress("UNUSED_VARIABLE")
        val tracker = contentTracker.value
        // Solves the constraint set against the measurables, and the returned size becomes this
        // layout's own width and height.
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                optimizationLevel
            )
        @Suppress("UNUSED_VARIABLE")
        val requestRemeasure = remeasureRequesterState.value
        // Placement reuses the Measurer's results from the performMeasure call above, so it has to
        // run after that call.
        return layout(size.width, size.height) { constraintLayoutPlacement(measurer, measurables) }
    }
}
