/*
 * Holds a named two-input GPUImage blend filter with an alpha defaulting to 1.
 */
package com.calvolin.imageedit.edit.state.scope

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

data class BlendFilterValue(
    val name: String,
    val alpha: Float = 1f,
    val gpuImageFilter: GPUImageTwoInputFilter
)
