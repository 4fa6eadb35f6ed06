/*
 * A single shared constrain block: linking both horizontal edges centres the item by the default
 * bias, and only the bottom gets a margin.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 水平方向 start 与 end 均链接父容器两边，底部链接父容器底部，边距 16dp。
 */
internal object ParentConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.linkTo(scope.parent.start, scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom, 16.dp)
    }
}
