/*
 * Serializable holder of a count and a list of ImageFrameValue results.
 */
package com.calvolin.imageedit.frame.entity

import kotlinx.serialization.Serializable

@Serializable
data class ImageFrameAll(
    val count: Int,
    val results: List<ImageFrameValue>
)
