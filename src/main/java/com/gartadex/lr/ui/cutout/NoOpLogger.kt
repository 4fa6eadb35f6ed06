package com.gartadex.lr.ui.cutout

/**
 * Stateless placeholder, so invoking it has no effect.
 */
object NoOpLogger : () -> Unit {
override fun invoke() {
            // no-op
        }
}
