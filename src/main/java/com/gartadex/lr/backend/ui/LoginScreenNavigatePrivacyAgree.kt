package com.gartadex.lr.backend.ui

/**
 * 登录页导航：以类型 1 打开协议页面。
 */
private class LoginScreenNavigatePrivacyAgree(
    private val navigateToPrivacy: (Int) -> Unit
) : () -> Unit {
    /**
     * Passes 1 to the shared callback. Only this value differs from the type 0 action.
     */
    override fun invoke() = navigateToPrivacy(1)
}
