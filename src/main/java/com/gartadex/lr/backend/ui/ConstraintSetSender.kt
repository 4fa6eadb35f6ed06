/*
 * Turns the scope's current container into a RawConstraintSet each time it is invoked. The first
 * sets seed both start and end, and once both hold values each later set goes into the channel
 * instead.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * 由 scope 的 containerObject 克隆构建 RawConstraintSet；
 * start/end 均已有值时通过 channel 发送，否则用它初始化 start/end。
 */
class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : (() -> Unit) {
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // 两个状态都有值：发送新的约束集；否则用它初始化 start 和 end
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so invoke can run from a plain UI callback rather than a
            // coroutine.
            channel.trySend(rawConstraintSet)
        } else {
            start.value = rawConstraintSet
            end.value = start.value
        }
    }
}
