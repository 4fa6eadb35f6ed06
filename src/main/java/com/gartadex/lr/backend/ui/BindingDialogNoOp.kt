/*
 * Singleton callback that does nothing, for dialog hooks needing no action.
 */
package com.gartadex.lr.backend.ui

internal object BindingDialogNoOp : () -> Unit {
    override fun invoke() = Unit
}
