package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 登录页输入框上方区域约束。
 */
private class LoginScreenFieldConstraints(
    private val inputRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * The element spans the full parent width and fills the space from the parent top down to the
     * input's top.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, 0.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, 0.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, 0.dp)
        constrainAs.bottom.linkTo(inputRef.top, 0.dp)
    }
}
