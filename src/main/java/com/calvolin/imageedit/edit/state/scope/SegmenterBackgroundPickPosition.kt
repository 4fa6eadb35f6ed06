/*
 * Holds a type position and an item position, each defaulting to -1.
 */
package com.calvolin.imageedit.edit.state.scope

data class SegmenterBackgroundPickPosition(
    val typePosition:Int = -1,
    val itemPosition:Int = -1
)
