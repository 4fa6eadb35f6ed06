/*
 * A parameterless function object whose invocation does nothing and returns at once.
 */
package com.gartadex.lr.ui.cutout

object NoOpAction : () -> Unit {
override fun invoke() {
        // no-op
    }
}
