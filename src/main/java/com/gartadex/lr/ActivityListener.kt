/*
 * Holds one replaceable resume callback; onResume runs it, or does nothing if none is set.
 */
package com.gartadex.lr

class ActivityListener {
    private var onResume: (() -> Unit)? = null
    fun onResume() {
        onResume?.invoke()
    }

    fun setOnResumeListener(listener: () -> Unit) {
        onResume = listener
    }
}
