/*
 * Supplies the slider-driven adjustment step as default methods over state the implementing class
 * provides: the bitmap being edited, a GPUImage renderer, the shared AdjustImageFilter entries and
 * the list of filters currently chained. adjustBindView comes first and attaches the view and
 * image. adjustChangeFilter then selects an entry and adds its filter to the chain, and
 * adjustChangeValue moves that entry's parameter and redraws. adjustCacheBitmap renders off screen
 * only when some entry differs from its default. adjustReset and adjustCancel clear the chain and
 * restore every default, and cancel also drops the image and leaves the adjust mode.
 */
package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap

import com.calvolin.imageedit.edit.state.ProcessType

import jp.co.cyberagent.android.gpuimage.GLTextureView
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

import kotlinx.coroutines.suspendCancellableCoroutine

interface AdjustStateScope {
    var processType: ProcessType

    var currentBitmap:Bitmap

    //图像滤镜
    val adjustGPUImageFilterList: ArrayList<GPUImageFilter>

    //滤镜对象
    val adjustGpuImage:GPUImage

    //滤镜类型
    var adjustIndex:Int
    val adjustFilterList:ArrayList<AdjustImageFilter>

    //值数据
    var adjustValueRange:ClosedFloatingPointRange<Float>
    var adjustValue:Float

    fun adjustBindView(view: GLTextureView) {
        adjustGpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
        adjustGpuImage.setGLTextureView(view)
        adjustGpuImage.setImage(currentBitmap)
        filterGroupReset()
    }

    /**
     * index must be valid for adjustFilterList. The entry's stored value and range are copied into
     * the slider state, so returning to an earlier adjustment shows it where it was left.
     */
    fun adjustChangeFilter(index: Int) {
        adjustIndex = index
        val filter = adjustFilterList[index]
        updateFilterGroup(filter)
        adjustValue = filter.currentValue
        adjustValueRange = filter.rangeFloat
    }

    /**
     * Each entry owns one filter instance, so a filter already in the list is found again and the
     * group is not rebuilt. New filters are appended, so the chain runs in first-selection order,
     * and a new GPUImageFilterGroup over the whole list is set each time one joins.
     */
    private fun updateFilterGroup(adjustFilter: AdjustImageFilter) {
        val filter = adjustFilter.filter
        if (!adjustGPUImageFilterList.contains(filter)) {
            adjustGPUImageFilterList.add(filter)
            adjustGpuImage.setFilter(GPUImageFilterGroup(adjustGPUImageFilterList))
        }
    }

    /**
     * Relies on adjustIndex having been set by adjustChangeFilter; after adjustReset or
     * adjustCancel it is -1, and indexing adjustFilterList throws. The value is stored on the
     * shared entry before it is pushed into the filter, and requestRender then redraws the bound
     * view.
     */
    fun adjustChangeValue(value: Float) {
        val filter = adjustFilterList[adjustIndex]
        filter.currentValue = value
        adjustValue = filter.currentValue
        when (val currentFilter = filter.filter) {
            is GPUImageBrightnessFilter -> {
                currentFilter.setBrightness(value)
            }
            is GPUImageContrastFilter -> {
                currentFilter.setContrast(value)
            }
            is GPUImageSaturationFilter -> {
                currentFilter.setSaturation(value)
            }
            is GPUImageSharpenFilter -> {
                currentFilter.setSharpness(value)
            }
            is GPUImageHighlightShadowFilter -> {
                // One slider drives two settings: 0.6 gives highlights 0.4 and shadows 0, while
                // -0.4 gives shadows 0.4 and highlights 1, the neutral pair reset uses at 0.
                if (value > 0.0f) {
                    currentFilter.setShadows(0.0f)
                    currentFilter.setHighlights(1.0f - value)
                } else {
                    currentFilter.setHighlights(1.0f)
                    currentFilter.setShadows(abs(value))
                }
            }
            is GPUImageExposureFilter -> {
                currentFilter.setExposure(value)
            }
            is GPUImageGammaFilter -> {
                currentFilter.setGamma(value)
            }
            is GPUImageWhiteBalanceFilter -> {
                currentFilter.setTemperature(value)
            }
            is GPUImageHueFilter -> {
                currentFilter.setHue(value)
            }
        }
        adjustGpuImage.requestRender()
    }

    /**
     * Returns currentBitmap itself when the list is empty or every entry sits exactly at its
     * default, for example after Contrast is dragged back to exactly 1.0. Otherwise it applies one
     * group of the chained filters to currentBitmap and suspends until GPUImage's callback
     * delivers the new bitmap.
     */
    suspend fun adjustCacheBitmap(): Bitmap {
        if (adjustFilterList.isEmpty())return currentBitmap
        var changed = false
        for (adjustFilter in adjustFilterList) {
            if (adjustFilter.currentValue != adjustFilter.defValue) {
                changed = true
                break
            }
        }
        if (!changed)return currentBitmap
        return suspendCancellableCoroutine { cont ->
            GPUImage.getBitmapForMultipleFilters(
                currentBitmap,
                listOf(
                    GPUImageFilterGroup(adjustGPUImageFilterList)
                ),
                object : GPUImage.ResponseListener<Bitmap> {
                    override fun response(bitmap: Bitmap) {
                        cont.resume(bitmap)
                    }
                })
        }
    }

    /**
     * Performs the same reset as adjustReset, but instead of redrawing it removes the image from
     * the renderer and sets processType to None. adjustBindView is needed before adjusting again.
     */
    fun adjustCancel(){
        adjustIndex = -1
        adjustValue = 0.5F
        filterGroupReset()
        adjustGpuImage.deleteImage()
        processType = ProcessType.None
    }

    fun adjustReset(){
        adjustIndex = -1
        adjustValue = 0.5F
        filterGroupReset()
        adjustGpuImage.requestRender()
    }



    /**
     * Empties the chain and installs a plain GPUImageFilter, so the renderer draws the image
     * unadjusted. It then restores every shared entry's parameters and currentValue, so the next
     * adjustChangeFilter builds a fresh group from neutral filters.
     */
    private fun filterGroupReset(){
        adjustGPUImageFilterList.clear()
        adjustGpuImage.setFilter(GPUImageFilter())
        AdjustImageFilter.reset()
    }
}
