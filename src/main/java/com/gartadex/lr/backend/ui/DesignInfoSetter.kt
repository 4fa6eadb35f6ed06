package com.gartadex.lr.backend.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Registers the measurer as the design info provider of the semantics node.
 */
private class DesignInfoSetter(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Exposes the measurer through the semantics node so design tooling can query layout
        // information.
        receiver.designInfoProvider = measurer
    }
}
