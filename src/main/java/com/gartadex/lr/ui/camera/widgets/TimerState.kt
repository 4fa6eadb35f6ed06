/*
 * Three self-timer choices as singletons: off, three seconds and ten seconds.
 */
package com.gartadex.lr.ui.camera.widgets

// 定义计时器状态
sealed class TimerState {
    object Off : TimerState()
    object ThreeSeconds : TimerState()
    object TenSeconds : TimerState()
}
