package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

/**
 * 抠图，应用背景色的最终类型
 */
sealed class SegmenterBackgroundValue {

    //单色
    data class SolidColor(val color: Color) : SegmenterBackgroundValue()

    //单张图片
    data class SingleImage(val bitmap: Bitmap) : SegmenterBackgroundValue()

    //拼图
    data class CollageImage(val bitmap: Bitmap) : SegmenterBackgroundValue()
}
