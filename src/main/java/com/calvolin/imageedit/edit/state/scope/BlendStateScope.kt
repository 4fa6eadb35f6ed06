/*
 * Implements an overlay-blend editing step as an interface whose default methods work on state the
 * implementing class supplies. blendBindView attaches the preview GPUImage to a GLTextureView,
 * shows the current photo unfiltered and fills the overlay and blend-mode lists when they are
 * empty. blendImagePick decodes an overlay resource on the IO dispatcher, center-crops it to the
 * photo's aspect ratio and installs it in the selected blend filter, and blendFilterPick moves
 * that overlay to another mode. blendCacheBitmap renders the result off-screen with the chosen
 * filter, and blendCancel returns to the no-overlay state.
 */
package com.calvolin.imageedit.edit.state.scope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.ProcessType
import jp.co.cyberagent.android.gpuimage.GLTextureView
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Blend：混合
 */
interface BlendStateScope : CoroutineScope {

    /**
     * Used only to reach resources when blendImagePick decodes the overlay drawable.
     */
    val context: Context

    /**
     * Blend modes indexed by blendFilterIndex; the filter instances are reused, so each keeps
     * whatever overlay bitmap was last attached to it.
     */
    val blendFilterList: MutableList<BlendFilterValue>
    /**
     * Overlay entries addressed by blendImageIndex; only imageRes is read in this interface.
     */
    val blendImageList: MutableList<BlendImageValue>
    /**
     * Preview renderer bound in blendBindView; every pick or cancel swaps its filter, and a plain
     * GPUImageFilter means no overlay.
     */
    val blendGPUImage: GPUImage

    val blendNoneBitmap: Bitmap

    /**
     * Base photo: its width-to-height ratio drives the overlay crop, and blendCacheBitmap renders
     * from it.
     */
    var currentBitmap: Bitmap

    var processType: ProcessType

    /**
     * 叠加图片的选择（-1无任何选择）
     */
    var blendImageIndex: Int

    /**
     * 叠加模式
     */
    var blendFilterIndex: Int

    var blendAlpha: Float

    /**
     * Switches mode while keeping the overlay: the filter at the old index hands its bitmap to the
     * filter at the new one, so going from 1 (Lighten) to 13 (Screen) gives Screen the cropped
     * overlay Lighten held.
     */
    fun blendFilterPick(index: Int) {
        // If the current index has no entry, the pick is ignored and blendFilterIndex stays
        // unchanged.
        blendFilterList.getOrNull(blendFilterIndex)?.gpuImageFilter?.let {
            blendFilterIndex = index
            // An out-of-range new index is still stored, but the preview filter is then left as it
            // was.
            blendFilterList.getOrNull(blendFilterIndex)?.gpuImageFilter?.let { currentBlend ->
                currentBlend.bitmap = it.bitmap
                blendGPUImage.setFilter(currentBlend)
            }
        }
    }

    /**
     * 混合-选取图片
     */
    fun blendImagePick(index: Int) {
        // Decoding and cropping run on Dispatchers.IO, and the index fields are written from that
        // thread. A pick made while this one decoded wins: this one then leaves the filter alone.
        launch(Dispatchers.IO) {
            blendImageIndex = index
            val image = blendImageList.getOrNull(blendImageIndex)
            // Any index without an entry, -1 included, clears the overlay with an identity filter
            // while blendImageIndex keeps that index.
            if (image == null) {
                blendGPUImage.setFilter(GPUImageFilter())
                return@launch
            }
            // Each new overlay starts in mode 1, which blendFilterListReset makes Lighten; the
            // mode chosen for an earlier overlay is not kept.
            blendFilterIndex = 1//默认 Lighten
            blendFilterList.getOrNull(blendFilterIndex)?.also { blendFilter ->
                //填充的时候，保证是填充，而不是适应，所以要保持大图宽高比，小图宽高比。
                val targetRatio =
                    currentBitmap.width.toFloat() / currentBitmap.height.toFloat()
                // Decoded again on every pick, at the resource's own size.
                var smallBitmap =
                    BitmapFactory.decodeResource(context.resources, image.imageRes)
                val overlayRatio =
                    smallBitmap.width.toFloat() / smallBitmap.height.toFloat()
                //需要对小的进行裁剪
                if (targetRatio >= overlayRatio) {
                    // Photo is at least as wide as the overlay, so full width is kept and rows are
                    // cut top and bottom: a 4000x3000 photo (1.333) with a 1000x1000 overlay gives
                    // outHeight 750 starting at row 125; equal ratios keep the whole overlay up to
                    // rounding.
                    val outHeight = (smallBitmap.width / targetRatio).roundToInt()
                    smallBitmap = Bitmap.createBitmap(
                        smallBitmap,
                        0,
                        (smallBitmap.height - outHeight) / 2,
                        smallBitmap.width,
                        outHeight
                    )
                } else {
                    // Photo is narrower, so columns are cut instead: a 3000x4000 photo (0.75) with
                    // a 1000x1000 overlay gives outWidth 750 starting at column 125.
                    val outWidth = (smallBitmap.height * targetRatio).roundToInt()
                    smallBitmap = Bitmap.createBitmap(
                        smallBitmap,
                        (smallBitmap.width - outWidth) / 2,
                        0,
                        outWidth,
                        smallBitmap.height
                    )
                }
                if (blendImageIndex != index) return@launch
                // The list's own filter instance is changed in place, so it holds this overlay
                // until another pick replaces it, and blendFilterPick later copies from it.
                val currentBlend = blendFilter.gpuImageFilter
                currentBlend.setBitmap(smallBitmap)
                blendGPUImage.setFilter(currentBlend)
            }
        }
    }

    /**
     * 混合-图片滤镜-退出（重置）
     */
    fun blendCancel() {
        // -1 is the no-overlay marker blendCacheBitmap checks to return the photo unfiltered.
        blendImageIndex = -1
        // Back to Lighten, the same default blendImagePick uses; overlays already set on filter
        // instances are not cleared.
        blendFilterIndex = 1//默认混合模式1
        blendGPUImage.setFilter(GPUImageFilter())
        processType = ProcessType.None
    }

    /**
     * 滤镜缓存图
     */
    suspend fun blendCacheBitmap(): Bitmap? {
        // With no overlay the same currentBitmap object is returned, not a copy.
        return if (blendImageIndex == -1) {
            currentBitmap
        } else {
            val currentFilter =
                blendFilterList.getOrNull(blendFilterIndex)?.gpuImageFilter
            // A mode index without an entry also falls back to the unfiltered photo.
            if (currentFilter == null) currentBitmap
            else suspendCancellableCoroutine<Bitmap?> {
                // Renders currentBitmap through the selected blend filter apart from the preview;
                // with one filter in the list the listener's bitmap, which may be null, becomes
                // the result.
                GPUImage.getBitmapForMultipleFilters(currentBitmap,
                    listOf(currentFilter),
                    object : GPUImage.ResponseListener<Bitmap> {
                        override fun response(bitmap: Bitmap?) {
                            it.resume(bitmap)
                        }
                    })
            }
        }
    }

    /**
     * 混合模式列表重置
     */
    private fun blendFilterListReset() {
        // Filled only when empty, so repeated binds keep the same filter instances and any overlay
        // they hold; this order fixes the indexes, with 1 being Lighten.
        if (blendFilterList.isEmpty()) {
            blendFilterList.add(BlendFilterValue("Normal", gpuImageFilter = GPUImageNormalBlendFilter()))
            blendFilterList.add(BlendFilterValue("Lighten", gpuImageFilter = GPUImageLightenBlendFilter()))
            blendFilterList.add(
                BlendFilterValue(
                    "Difference",
                    gpuImageFilter = GPUImageDifferenceBlendFilter()
                )
            )
            blendFilterList.add(
                BlendFilterValue(
                    "Color Burn",
                    gpuImageFilter = GPUImageColorBurnBlendFilter()
                )
            )
            blendFilterList.add(
                BlendFilterValue(
                    "Color Doge",
                    gpuImageFilter = GPUImageColorDodgeBlendFilter()
                )
            )
            blendFilterList.add(BlendFilterValue("Darken", gpuImageFilter = GPUImageDarkenBlendFilter()))
            blendFilterList.add(BlendFilterValue("Dissolve", gpuImageFilter = GPUImageDissolveBlendFilter()))
            blendFilterList.add(BlendFilterValue("Exclusion", gpuImageFilter = GPUImageExclusionBlendFilter()))
            blendFilterList.add(BlendFilterValue("Hard Light", gpuImageFilter = GPUImageHardLightBlendFilter()))
            blendFilterList.add(BlendFilterValue("Add", gpuImageFilter = GPUImageAddBlendFilter()))
            blendFilterList.add(BlendFilterValue("Divide", gpuImageFilter = GPUImageDivideBlendFilter()))
            blendFilterList.add(BlendFilterValue("Multiply", gpuImageFilter = GPUImageMultiplyBlendFilter()))
            blendFilterList.add(BlendFilterValue("Overlay", gpuImageFilter = GPUImageOverlayBlendFilter()))
            blendFilterList.add(BlendFilterValue("Screen", gpuImageFilter = GPUImageScreenBlendFilter()))
            blendFilterList.add(BlendFilterValue("Alpha", gpuImageFilter = GPUImageAlphaBlendFilter()))
            blendFilterList.add(BlendFilterValue("Color", gpuImageFilter = GPUImageColorBlendFilter()))
            blendFilterList.add(BlendFilterValue("Saturation", gpuImageFilter = GPUImageSaturationBlendFilter()))
            blendFilterList.add(BlendFilterValue("Luminosity", gpuImageFilter = GPUImageLuminosityBlendFilter()))
            blendFilterList.add(BlendFilterValue("Linear Burn", gpuImageFilter = GPUImageLinearBurnBlendFilter()))
            blendFilterList.add(BlendFilterValue("Soft Light", gpuImageFilter = GPUImageSoftLightBlendFilter()))
            blendFilterList.add(BlendFilterValue("Subtract", gpuImageFilter = GPUImageSubtractBlendFilter()))
        }
    }

    /**
     * 混合图片列表重置
     */
    private fun blendImageListReset() {
        // Filled only when empty, and this order gives the indexes blendImagePick receives.
        if (blendImageList.isEmpty()) {
            blendImageList.add(
                BlendImageValue(
                    "金灿",
                    R.drawable.imgly_overlay_golden_thumb,
                    R.drawable.imgly_overlay_golden
                )
            )
            blendImageList.add(
                BlendImageValue(
                    "漏光",
                    R.drawable.imgly_overlay_lightleak1_thumb,
                    R.drawable.imgly_overlay_lightleak1
                )
            )
            blendImageList.add(
                BlendImageValue(
                    "木材",
                    R.drawable.imgly_overlay_mosaic_thumb,
                    R.drawable.imgly_overlay_mosaic
                )
            )
            blendImageList.add(
                BlendImageValue(
                    "纸质",
                    R.drawable.imgly_overlay_paper_thumb,
                    R.drawable.imgly_overlay_paper
                )
            )
            blendImageList.add(
                BlendImageValue(
                    "雨水",
                    R.drawable.imgly_overlay_rain_thumb,
                    R.drawable.imgly_overlay_rain
                )
            )
            blendImageList.add(
                BlendImageValue(
                    "丰收",
                    R.drawable.imgly_overlay_vintage_thumb,
                    R.drawable.imgly_overlay_vintage
                )
            )
        }
    }

    /**
     * 绑定GlView
     */
    fun blendBindView(view: GLTextureView) {
        // CENTER_INSIDE fits the whole photo inside the view.
        blendGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
        blendGPUImage.setGLTextureView(view) //绑定显示的view
        // Within this interface the preview image is set only here, from currentBitmap at bind
        // time.
        blendGPUImage.setImage(currentBitmap)
        // Starts with an identity filter, so the photo shows without any overlay.
        blendGPUImage.setFilter(GPUImageFilter())

        // Within this interface the lists are filled only here, so the pick methods find entries
        // only after a bind.
        blendImageListReset()
        blendFilterListReset()
    }
}
