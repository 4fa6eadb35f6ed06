/*
 * Snapshots the scope's constraints as a RawConstraintSet, seeding the start and end states first
 * and sending later snapshots through the channel.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * 登录页约束集更新逻辑。
 */
private class LoginScreenConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val updatedSet = RawConstraintSet(scope.containerObject.clone())
        // Until both states are set, both get the same snapshot and nothing is sent.
        if (null == start.value || null == end.value) {
            start.value = updatedSet
            end.value = start.value
            return
        }
        // trySend never suspends, and its result is ignored.
        channel.trySend(updatedSet)
    }
}
