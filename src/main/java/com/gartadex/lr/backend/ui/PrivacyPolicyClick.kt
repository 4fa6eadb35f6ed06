package com.gartadex.lr.backend.ui

/**
 * 点击时以 0 调用 navigateToPrivacy。
 */
internal class PrivacyPolicyClick(private val navigateToPrivacy: (Int) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        // Must stay distinct from the 1 that PrivacyAgreementClick passes to the same callback.
        navigateToPrivacy(0)
    }
}
