package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

private class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Int>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // Reading the state here subscribes this measure pass to it, so any change to
        // contentTracker forces a remeasure; the value itself is unused.
        val ignoredRemeasureRequest = contentTracker.value

        val layoutSize = with(measurer) {
            performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                optimizationLevel
            )
        }

        // this allows us to redraw the ConstraintLayout after a second measure pass
        // is triggered through the remeasureRequester.
        val ignoredRemeasureRequest2 = remeasureRequesterState.value

        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) {
                // Placement relies on what performMeasure computed above, so measuring must always
                // happen before this layout block runs.
                performLayout(measurables)
            }
        }
    }
}
