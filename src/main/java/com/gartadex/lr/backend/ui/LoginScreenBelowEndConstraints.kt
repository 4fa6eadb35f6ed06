package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 登录按钮下方右侧元素约束。
 */
private class LoginScreenBelowEndConstraints(
    private val loginRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // This mirrors the below-start constraints on the end edge: 8dp below and 16dp in from
        // login's end.
        scope.top.linkTo(loginRef.bottom, 8.dp)
        scope.end.linkTo(loginRef.end, 16.dp)
    }
}
