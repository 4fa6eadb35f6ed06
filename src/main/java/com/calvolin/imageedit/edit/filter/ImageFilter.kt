package com.calvolin.imageedit.edit.filter

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * One entry of the filter row: its name, the GPUImage filter, and the small preview it gives.
 */
data class ImageFilter(
    val name: String,
    val filter: GPUImageFilter,
    val previewBitmap: Bitmap,
)
