/*
 * Lists the kinds of edit operation as singleton objects, each carrying a display label; None has
 * an empty label.
 */
package com.calvolin.imageedit.edit.state

sealed class ProcessType(val text: String) {
    object None : ProcessType("")
    object Blend : ProcessType("混合")
    object Sticker : ProcessType("贴纸")
    object Text : ProcessType("文字")
    object Filter : ProcessType("滤镜")
    object Crop : ProcessType("裁剪")
    object Style : ProcessType("风格")
    object Side : ProcessType("边框")
    object Adjust : ProcessType("调节")
    object Segmenter : ProcessType("抠图")
    object Brush : ProcessType("涂鸦")
}
