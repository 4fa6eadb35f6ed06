/*
 * Positions an element vertically between the parent's top and bottom, shifted above the center.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 登录页纵向偏上区域约束。
 */
private object LoginScreenCenterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // With bias 0.3, 30% of the leftover height goes above the element and 70% below it.
        scope.linkTo(
            top = scope.parent.top,
            bottom = scope.parent.bottom,
            topMargin = 0.dp,
            bottomMargin = 0.dp,
            bias = 0.3f
        )
    }
}
