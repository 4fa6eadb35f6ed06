/*
 * Holds an Android Context and one ImageFrameValue, both private and not exposed.
 */
package com.calvolin.imageedit.frame

import android.content.Context
import com.calvolin.imageedit.frame.entity.ImageFrameValue

class ImageFrameState(
    private val context: Context,
    private val imageFrame: ImageFrameValue,
)
