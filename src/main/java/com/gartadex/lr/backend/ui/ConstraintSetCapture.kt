/*
 * Each call takes a snapshot of the current layout constraints as a RawConstraintSet, which then
 * fills a start/end state pair or goes to a channel.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(private val scope: ConstraintLayoutScope,
                           private val start: MutableState<RawConstraintSet?>,
                           private val end: MutableState<RawConstraintSet?>,
                           private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        // Cloning gives each capture its own container object instead of a shared reference.
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // First capture seeds both states; later captures are sent through the channel
        if (start.value != null && end.value != null) channel.trySend(constraintSet)
        else {
            start.value = constraintSet
            // After the first call, both states point to the same set.
            end.value = start.value
        }
    }
}
