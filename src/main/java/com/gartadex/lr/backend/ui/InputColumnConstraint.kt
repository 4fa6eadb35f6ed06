package com.gartadex.lr.backend.ui

import androidx.constraintlayout.compose.ConstrainScope

// Places the view vertically within the parent with a 30% top bias.
internal object InputColumnConstraint: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // A bias of 0.3 leaves 30% of the spare height above and 70% below.
            linkTo(parent.top, parent.bottom, bias = 0.3F)
        }
    }

}
