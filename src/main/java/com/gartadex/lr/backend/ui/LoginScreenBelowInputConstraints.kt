/*
 * Places an element 24dp below the input's bottom edge and sets only its top, so its horizontal
 * position is not constrained here.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 登录页输入框下方区域约束。
 */
private class LoginScreenBelowInputConstraints(
    private val inputRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(inputRef.bottom, 24.dp)
    }
}
