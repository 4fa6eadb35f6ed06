/*
 * Four control bar states as singletons: Normal, or the Flash, Timer or Grid state.
 */
package com.gartadex.lr.ui.camera.widgets

// 定义控制栏的不同状态
sealed class TopControlState {
    object Normal : TopControlState()
    object Flash : TopControlState()
    object Timer : TopControlState()
    object Grid : TopControlState()
}
