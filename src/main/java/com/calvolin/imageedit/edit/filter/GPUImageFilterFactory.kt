package com.calvolin.imageedit.edit.filter

import android.content.Context
import android.graphics.Bitmap
import com.calvolin.imageedit.tools.checkSetValue
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter

/**
 * Builds the filter row. Entry 0 is the original (a plain GPUImageFilter, previewed as the bitmap
 * itself); its index is what filterCacheBitmap treats as "no filter".
 */
class GPUImageFilterFactory(private val context: Context) {

    private val gpuImage by lazy { GPUImage(context) }

    /**
     * bitmap is the small preview source (100 px wide); every filter is rendered on it once.
     */
    fun createImageFilters(bitmap: Bitmap): List<ImageFilter> {
        val filters = listOf(
            "怀旧" to GPUImageSepiaToneFilter(),
            "黑白" to GPUImageGrayscaleFilter(),
            "反色" to GPUImageColorInvertFilter(),
            "暗角" to GPUImageVignetteFilter(),
            "卡通" to GPUImageToonFilter(),
            "素描" to GPUImageSketchFilter(),
            "浮雕" to GPUImageEmbossFilter(),
            "色调分离" to GPUImagePosterizeFilter(),
        )
        return listOf(ImageFilter("原图", GPUImageFilter(), bitmap)) + filters.map { (name, filter) ->
            // Colour matrix and lookup filters run at full strength.
            filter.checkSetValue(1f)
            gpuImage.setFilter(filter)
            ImageFilter(name, filter, gpuImage.getBitmapWithFilterApplied(bitmap))
        }
    }
}
