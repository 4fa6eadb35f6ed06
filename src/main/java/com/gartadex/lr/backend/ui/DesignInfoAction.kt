/*
 * Exposes a ConstraintLayout Measurer to semantics by registering it as the node's design info
 * provider.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Implements the function type, so an instance fits anywhere a semantics-block lambda is expected.
 */
private class DesignInfoAction(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }
}
