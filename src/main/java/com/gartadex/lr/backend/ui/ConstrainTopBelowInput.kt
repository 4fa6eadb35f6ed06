/*
 * Constraint lambda that places an element's top 24 dp below the given input reference.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopBelowInput(private val inputRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The margin is fixed, so every use gets the same gap.
        scope.top.linkTo(inputRef.bottom, margin = 24.dp)
    }
}
