package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 上边链接到输入框下边，边距 24dp。
 */
internal class InputTopConstraint(private val inputRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Sets only the vertical anchor: this element sits 24dp below inputRef's bottom edge.
        scope.top.linkTo(inputRef.bottom, 24.dp)
    }
}
