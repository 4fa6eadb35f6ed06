/*
 * The offered background choices are either a list of solid colors or a set of images.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.graphics.Color

/**
 * 抠图，背景类型
 */
sealed class SegmenterBackgroundShowValue {
    data class SolidColor(
        val colors:List<Color>
    ):SegmenterBackgroundShowValue()
    /**
     * Carries one basePath string alongside the image entries.
     */
    data class UseImage(
        val basePath: String,
        val values: List<SegmenterBackgroundImage>,
    ):SegmenterBackgroundShowValue()
}
