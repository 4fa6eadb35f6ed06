package com.gartadex.lr.backend.ui

import com.gartadex.lr.ui.mine.TYPE_USER

/**
 * 登录页导航：以 TYPE_USER 打开用户协议页面。
 */
private class LoginScreenNavigatePrivacyAgree(
    private val navigateToPrivacy: (Int) -> Unit
) : () -> Unit {
    /**
     * Passes TYPE_USER to the shared callback. Only this value differs from the TYPE_PRIVACY action.
     */
    override fun invoke() = navigateToPrivacy(TYPE_USER)
}
