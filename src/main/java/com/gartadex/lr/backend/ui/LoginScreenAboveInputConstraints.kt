/*
 * Constrains an element to span the parent's full width and to run from the parent's top down to
 * the input element's top, all with zero margins.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 登录页输入框上方区域约束。
 */
private class LoginScreenAboveInputConstraints(
    private val inputRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 0.dp)
        scope.end.linkTo(scope.parent.end, 0.dp)
        scope.top.linkTo(scope.parent.top, 0.dp)
        // The bottom follows inputRef rather than the parent.
        scope.bottom.linkTo(inputRef.top, 0.dp)
    }
}
