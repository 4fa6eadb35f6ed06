/*
 * Five singleton cases naming the editors that TuActions asks TuComponentActivity to open.
 */
package com.gartadex.lr.tutu

sealed class TuComponent {

    /** 滤镜组件 */
    object Filter : TuComponent()

    /** 笔刷组件 */
    object Brush : TuComponent()

    /** 贴纸组件 */
    object Sticker : TuComponent()

    /** 消除笔组件 */
    object Wipe : TuComponent()

    /** 调整组件 */
    object Adjust : TuComponent()
}
