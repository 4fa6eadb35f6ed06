package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 登录按钮下方左侧元素约束。
 */
private class LoginScreenBelowStartConstraints(
    private val loginRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // This mirrors the below-end constraints: 8dp below the login element and 16dp in from its
        // start.
        scope.top.linkTo(loginRef.bottom, 8.dp)
        scope.start.linkTo(loginRef.start, 16.dp)
    }
}
