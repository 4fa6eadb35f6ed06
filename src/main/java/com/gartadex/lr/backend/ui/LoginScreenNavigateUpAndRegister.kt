/*
 * Pops the current screen, then opens registration, always in that order.
 */
package com.gartadex.lr.backend.ui

/**
 * 登录页导航：返回后进入注册页。
 */
private class LoginScreenNavigateUpAndRegister(
    private val navigateUp: () -> Unit,
    private val navigateToRegister: () -> Unit
) : () -> Unit {
    override fun invoke() {
        navigateUp()
        navigateToRegister()
    }
}
