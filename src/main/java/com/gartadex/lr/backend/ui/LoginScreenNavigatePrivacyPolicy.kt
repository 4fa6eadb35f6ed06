package com.gartadex.lr.backend.ui

/**
 * 登录页导航：以类型 0 打开协议页面。
 */
private class LoginScreenNavigatePrivacyPolicy(
    private val navigateToPrivacy: (Int) -> Unit
) : () -> Unit {
    /**
     * Passes 0 to the same callback that the type 1 action uses.
     */
    override fun invoke() = navigateToPrivacy(0)
}
