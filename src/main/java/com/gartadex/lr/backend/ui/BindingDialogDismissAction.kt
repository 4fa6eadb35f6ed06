/*
 * Closes the binding dialog by setting the shared visibility flag to false.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

internal class BindingDialogDismissAction(
    private val bindDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        bindDialogState.value = false
    }
}
