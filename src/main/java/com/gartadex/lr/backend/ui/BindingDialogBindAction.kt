/*
 * Function object that calls the view model's bindVipState, then closes the binding dialog by
 * clearing its shared visibility flag.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import com.gartadex.lr.backend.BackendViewModel

internal class BindingDialogBindAction(
    private val viewModel: BackendViewModel,
    private val bindDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.bindVipState()
        bindDialogState.value = false
    }
}
