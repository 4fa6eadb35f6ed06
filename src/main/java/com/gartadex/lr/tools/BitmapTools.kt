/*
 * Decodes image files in two passes: a bounds-only decode reads the width, then a full decode uses
 * a sample size chosen from that width. Each function repeats this pattern and differs only in how
 * it picks the sample size.
 */
package com.gartadex.lr.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 *  宽度超过1080时按一半采样解码Bitmap
 */
fun decodeBitmap(image: String): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(image, options)
    if (options.outWidth > 1080) {
        options.inSampleSize = 2
    }
    options.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(image, options)
}

/**
 *  宽度超过720时按一半采样解码Bitmap
 */
fun decode720Bitmap(image: String): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(image, options)
    if (options.outWidth > 720) {
        options.inSampleSize = 2
    }
    options.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(image, options)
}

/**
 *  按宽度约100像素采样解码小图
 */
fun decodeSmallBitmap(image: String): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(image, options)
    // Integer division: a 450-pixel-wide image gives 4, so about 112 pixels wide; anything under
    // 200 pixels gives 0 or 1, which BitmapFactory treats as no scaling.
    options.inSampleSize = options.outWidth / 100
    options.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(image, options)
}
