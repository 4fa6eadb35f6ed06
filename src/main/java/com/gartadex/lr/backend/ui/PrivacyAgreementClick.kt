package com.gartadex.lr.backend.ui

/**
 * 点击时以 1 调用 navigateToPrivacy。
 */
internal class PrivacyAgreementClick(private val navigateToPrivacy: (Int) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        // Must stay distinct from the 0 that PrivacyPolicyClick passes to the same callback.
        navigateToPrivacy(1)
    }
}
