package com.gartadex.lr.backend.ui

import com.gartadex.lr.ui.mine.TYPE_PRIVACY

/**
 * 点击时以 TYPE_PRIVACY（隐私政策）调用 navigateToPrivacy。
 */
internal class PrivacyPolicyClick(private val navigateToPrivacy: (Int) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        // Must stay distinct from the TYPE_USER that PrivacyAgreementClick passes to the same callback.
        navigateToPrivacy(TYPE_PRIVACY)
    }
}
