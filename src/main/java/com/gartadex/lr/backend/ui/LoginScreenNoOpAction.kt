/*
 * Returns Unit and does nothing, for slots that require an action.
 */
package com.gartadex.lr.backend.ui

/**
 * 登录页空动作。
 */
private object LoginScreenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
