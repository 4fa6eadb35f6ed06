package com.calvolin.imageedit.edit.state.scope

/**
 * 抠图，使用照片的时候，照片的大类
 */
data class SegmenterBackgroundImage(
    val thumb: String,
    val content: String,
    val isCollage:Boolean = false,
)
