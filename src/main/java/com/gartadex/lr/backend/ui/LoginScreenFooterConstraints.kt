package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 登录页底部区域约束。
 */
private object LoginScreenFooterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Centered horizontally with no margins and held 16dp above the parent's bottom.
        constrainAs.linkTo(
            start = constrainAs.parent.start,
            end = constrainAs.parent.end,
            startMargin = 0.dp,
            endMargin = 0.dp
        )
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, 16.dp)
    }
}
