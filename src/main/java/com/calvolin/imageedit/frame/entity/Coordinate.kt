/*
 * Parses two serialized strings into an ImageFrameBoxCoordinate that holds side midpoints and a
 * center point.
 */
package com.calvolin.imageedit.frame.entity

import androidx.compose.ui.geometry.Offset
import kotlinx.serialization.Serializable

@Serializable
data class Coordinate(
    val data: String,
    val center: String,
) {
    // data holds four "x-y" points separated by commas, center is "x,y"
    fun toBoxCoordinate(): ImageFrameBoxCoordinate {
        // The right side reads the property, because the local val is not yet in scope. Too few
        // parts throws IndexOutOfBoundsException, and non-numeric text throws
        // NumberFormatException.
        val center = center.split(",")
            .let { Offset(it[0].toFloat(), it[1].toFloat()) }

        // Corners are read in a fixed order: top-left, top-right, bottom-left, bottom-right.
        // Entries after the fourth are ignored.
        val split = this@Coordinate.data.split(",")
        val topLeft = split[0]
            .split("-")
            .let { Offset(it[0].toFloat(), it[1].toFloat()) }
        // Example: topLeft (0,0) and topRight (10,0) give topCenter (5,0).
        val topRight = split[1]
            .split("-")
            .let { Offset(it[0].toFloat(), it[1].toFloat()) }

        val bottomLeft = split[2]
            .split("-")
            .let { Offset(it[0].toFloat(), it[1].toFloat()) }

        val bottomRight = split[3]
            .split("-")
            .let { Offset(it[0].toFloat(), it[1].toFloat()) }

        // The box keeps the midpoints of its four sides.
        return ImageFrameBoxCoordinate(
            topCenter = (topLeft + topRight) / 2f,
            rightCenter = (topRight + bottomRight) / 2f,
            bottomCenter = (bottomLeft + bottomRight) / 2f,
            leftCenter = (topLeft + bottomLeft) / 2f,
            center = center,
        )
    }
}
