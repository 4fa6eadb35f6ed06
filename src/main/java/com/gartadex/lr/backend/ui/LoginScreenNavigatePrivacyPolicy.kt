package com.gartadex.lr.backend.ui

import com.gartadex.lr.ui.mine.TYPE_PRIVACY

/**
 * 登录页导航：以 TYPE_PRIVACY 打开隐私政策页面。
 */
private class LoginScreenNavigatePrivacyPolicy(
    private val navigateToPrivacy: (Int) -> Unit
) : () -> Unit {
    /**
     * Passes TYPE_PRIVACY to the same callback that the TYPE_USER action uses.
     */
    override fun invoke() = navigateToPrivacy(TYPE_PRIVACY)
}
