// Replacement for the image-edit library's DensityUtil (not served by any registry): dp to pixels for the screen's density.
package com.xinlan.imageeditlibrary.editimage.utils

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
