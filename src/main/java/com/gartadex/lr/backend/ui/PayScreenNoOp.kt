/*
 * Singleton callback that does nothing, for pay screen hooks needing no action.
 */
package com.gartadex.lr.backend.ui

internal object PayScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}
