/*
 * Describes an image's box by its four edge midpoints and center, and derives its size and an
 * axis-aligned Rect from them.
 */
package com.calvolin.imageedit.frame.entity

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * 图片对应的box的中心点坐标
 */
data class ImageFrameBoxCoordinate(
    val topCenter: Offset,
    val rightCenter:Offset,
    val bottomCenter: Offset,
    val leftCenter: Offset,
    val center: Offset,
){
    val width:Float
        get() = (rightCenter-leftCenter).getDistance()

    val height:Float
        get() = (bottomCenter - topCenter).getDistance()

    /**
     * Uses only the x of the left and right midpoints and the y of the top and bottom ones, so for
     * a rotated box this size differs from width and height.
     */
    fun toRect() = Rect(
        leftCenter.x,
        topCenter.y,
        rightCenter.x,
        bottomCenter.y
    )
}
