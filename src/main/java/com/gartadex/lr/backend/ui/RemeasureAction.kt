package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Each call inverts the flag, so even repeated calls change the state; only the change matters,
 * never the flag's value.
 */
private class RemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // the measure policy reads this state, so flipping it triggers another measure pass
        remeasureRequesterState.value = !remeasureRequesterState.value
        // and mark the constraint set dirty so it is applied again
        constraintSet.setKnownDirty(true)
    }
}
