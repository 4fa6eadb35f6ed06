package com.gartadex.lr.backend.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Centres horizontally and places the view between the parent's top and the top of inputRef.
internal class InputTopConstraint(private val inputRef: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            linkTo(parent.start, parent.end)
            // With the default bias the logo sits centred in the gap above the inputs.
            linkTo(parent.top, inputRef.top)
        }
    }

}
