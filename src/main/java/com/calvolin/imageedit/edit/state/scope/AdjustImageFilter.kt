/*
 * Defines the fixed set of nine tone and colour adjustments the editor offers. Each one pairs a
 * label, an icon, one GPUImage filter instance, a slider range and a neutral default value. Every
 * entry is a singleton object, so its filter and its mutable currentValue are shared by every
 * holder of a reference, and a change made through one is seen through all. getAdjustFilterList
 * hands out these same instances in a fixed order. reset walks that list and pushes each default
 * back into both the filter and currentValue.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Colorize
import androidx.compose.material.icons.filled.Contrast
import androidx.compose.material.icons.filled.Deblur
import androidx.compose.material.icons.filled.Exposure
import androidx.compose.material.icons.filled.Flare
import androidx.compose.material.icons.filled.InvertColors
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Thermostat
import androidx.compose.material.icons.filled.Tonality
import androidx.compose.ui.graphics.vector.ImageVector

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Each filter is built with the same parameter as defValue, so a fresh entry renders at its
 * default. currentValue starts there and keeps the last slider position applied; adjustCacheBitmap
 * compares it with defValue to decide whether anything changed.
 */
sealed class AdjustImageFilter(
    val name: String,
    val imageVector: ImageVector,
    val filter: GPUImageFilter,
    val rangeFloat: ClosedFloatingPointRange<Float>,
    val defValue: Float,
    var currentValue: Float = defValue
) {
    /*亮度*/
    object Brightness : AdjustImageFilter(
        "亮度", Icons.Filled.LightMode, GPUImageBrightnessFilter(0.0f), -1.0f..1.0f, 0.0f
    )

    /*对比度*/
    object Contrast : AdjustImageFilter(
        "对比", Icons.Filled.Contrast, GPUImageContrastFilter(1.0f), 0.0f..4.0f, 1.0f
    )

    /*饱和度*/
    object Saturation : AdjustImageFilter(
        "饱和", Icons.Filled.Colorize, GPUImageSaturationFilter(1.0f), 0.0f..2.0f, 1.0f
    )

    /*锐化*/
    object Sharpen : AdjustImageFilter(
        "锐化", Icons.Filled.Deblur, GPUImageSharpenFilter(0.0f), -4.0f..4.0f, 0.0f
    )

    /*暗部*/
    object Shadow : AdjustImageFilter(
        "阴影", Icons.Filled.Tonality, GPUImageHighlightShadowFilter(0.0f, 1.0f), -1.0f..1.0f, 0.0f
    )

    /*曝光*/
    object Exposure : AdjustImageFilter(
        "曝光", Icons.Filled.Exposure, GPUImageExposureFilter(0.0f), -10.0f..10.0f, 0.0f
    )

    /*伽马*/
    object Gamma : AdjustImageFilter(
        "伽马", Icons.Filled.Flare, GPUImageGammaFilter(1.0f), 0.0f..3.0f, 1.0f
    )

    /*色温*/
    object WhiteBalance : AdjustImageFilter(
        "色温", Icons.Filled.Thermostat, GPUImageWhiteBalanceFilter(5000.0f, 0.0f), 2000.0f..8000.0f, 5000.0f
    )

    /*色相*/
    object Hue : AdjustImageFilter(
        "色调", Icons.Filled.InvertColors, GPUImageHueFilter(0.0f), 0.0f..360.0f, 0.0f
    )

    companion object {

     /**
      * Builds a new ArrayList on every call, so a caller can reorder or clear its copy without
      * touching anyone else's. Its elements are still the shared singletons, so filter state is
      * common to all copies. The order fixes each entry's index: Brightness is 0 and Hue is 8.
      */
     fun getAdjustFilterList(): ArrayList<AdjustImageFilter> {
         return arrayListOf(
             Brightness,
             Contrast,
             Saturation,
             Sharpen,
             Shadow,
             Exposure,
             Gamma,
             WhiteBalance,
             Hue,
         )
     }


        /**
         * Puts every adjustment back to neutral: each filter receives its own defValue through the
         * setter matching its type. currentValue is then rewritten, so later checks against
         * defValue see no change. Nothing is rendered here; callers request a redraw themselves.
         */
        fun reset() {
            getAdjustFilterList().forEach {
                val defValue = it.defValue
                val filter = it.filter
                when (filter) {
                    is GPUImageBrightnessFilter -> {
                        filter.setBrightness(defValue)
                    }

                    is GPUImageContrastFilter -> {
                        filter.setContrast(defValue)
                    }

                    is GPUImageSaturationFilter -> {
                        filter.setSaturation(defValue)
                    }

                    is GPUImageSharpenFilter -> {
                        filter.setSharpness(defValue)
                    }

                    is GPUImageHighlightShadowFilter -> {
                        // Shadow drives two settings from one value, so at the default 0 this
                        // gives shadows 0 and highlights 1 - 0 = 1, the same pair the filter was
                        // constructed with.
                        filter.setShadows(defValue)
                        filter.setHighlights(1f - defValue)
                    }

                    is GPUImageExposureFilter -> {
                        filter.setExposure(defValue)
                    }

                    is GPUImageGammaFilter -> {
                        filter.setGamma(defValue)
                    }

                    is GPUImageWhiteBalanceFilter -> {
                        // Only temperature is restored; the tint given to the constructor is not
                        // touched anywhere in this class.
                        filter.setTemperature(defValue)
                    }

                    is GPUImageHueFilter->{
                        filter.setHue(defValue)
                    }
                }
                // Entries that never joined an active chain are reset as well, because the same
                // objects are reused the next time they are selected.
                it.currentValue = it.defValue
            }
        }
    }
}
