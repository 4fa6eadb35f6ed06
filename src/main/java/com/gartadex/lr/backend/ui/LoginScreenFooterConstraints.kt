/*
 * Spans an element between the parent's start and end and pins its bottom 16dp above the parent's
 * bottom.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 登录页底部区域约束。
 */
private object LoginScreenFooterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Linking both sides centers it horizontally.
        scope.linkTo(
            start = scope.parent.start,
            end = scope.parent.end,
            startMargin = 0.dp,
            endMargin = 0.dp
        )
        scope.bottom.linkTo(scope.parent.bottom, 16.dp)
    }
}
