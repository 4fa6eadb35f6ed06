/*
 * Callable with no arguments that performs no work when it is invoked.
 */
package com.gartadex.lr.ui.cutout

object NoOpCallback : () -> Unit {
override fun invoke() {
            // no-op
        }
}
