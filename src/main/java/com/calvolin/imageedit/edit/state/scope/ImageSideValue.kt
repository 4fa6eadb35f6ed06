/*
 * Holds a thumb Int, eight edge and corner Ints, and widthProRange defaulting to 0.1f..0.25f.
 */
package com.calvolin.imageedit.edit.state.scope

data class ImageSideValue(
    val thumb:Int,
    val topLeft: Int,
    val top: Int,
    val topRight: Int,
    val right: Int,
    val bottomRight: Int,
    val bottom: Int,
    val bottomLeft: Int,
    val left: Int,
    val widthProRange:ClosedFloatingPointRange<Float> = 0.1f..0.25f
)
