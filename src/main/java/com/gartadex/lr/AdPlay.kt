/*
 * States the ad screen moves through; AdActivity handles each state it collects.
 */
package com.gartadex.lr

import android.view.View

sealed class AdPlay {
    // 准备状态
    object Ready : AdPlay()
    class ShowAd(val view: View) : AdPlay()

    // 显示申请同意
    object ShowPolicy : AdPlay()

    // 跳转到主页
    object JumpMain : AdPlay()
}
