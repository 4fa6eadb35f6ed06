package com.gartadex.lr.utils

import android.graphics.Bitmap

object BitmapUtils {
    /** The bitmap scaled to width x height. */
    @JvmStatic
    fun scale(bitmap: Bitmap?, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap!!, width, height, true)
}
