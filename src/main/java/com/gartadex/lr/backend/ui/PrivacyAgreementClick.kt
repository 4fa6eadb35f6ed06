package com.gartadex.lr.backend.ui

import com.gartadex.lr.ui.mine.TYPE_USER

/**
 * 点击时以 TYPE_USER（用户协议）调用 navigateToPrivacy。
 */
internal class PrivacyAgreementClick(private val navigateToPrivacy: (Int) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        // Must stay distinct from the TYPE_PRIVACY that PrivacyPolicyClick passes to the same callback.
        navigateToPrivacy(TYPE_USER)
    }
}
