/*
 * Reports whether a GPUImage filter has an intensity setting (color matrix or lookup) and sets it
 * only for positive values. The default of -1 just checks support.
 */
package com.calvolin.imageedit.tools

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

fun GPUImageFilter.checkSetValue(value: Float = -1f): Boolean {
    return if (this is GPUImageColorMatrixFilter) {
        if (value > 0) {
            setIntensity(value)
        }
        true
    } else if (this is GPUImageLookupFilter) {
        if (value > 0) {
            setIntensity(value)
        }
        true
    } else {
        false
    }
}
