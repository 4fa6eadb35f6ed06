/*
 * Holds all of the editor's state in one object, and every per-mode scope interface reads and
 * writes the same Compose state here. The flow starts with decodeImage, which loads the
 * constructor's Uri. changeProcessType then picks a mode and copies currentBitmap into that mode's
 * working bitmap where one exists. The mode's own scope members edit that state. onCache hands
 * applyCache a producer of the mode's result bitmap and a cleanup for the mode, while
 * cancelProcess runs only the cleanup. undo and redo move imageCachePosition through
 * imageCacheList, a list of file paths, and then call updateCurrentBitmap.
 */
package com.calvolin.imageedit.edit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import com.calvolin.imageedit.edit.filter.GPUImageFilterFactory
import com.calvolin.imageedit.edit.filter.ImageFilter
import com.calvolin.imageedit.edit.segmenter.SegmenterProcessor
import com.calvolin.imageedit.edit.state.ImageEditBasicScope
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.state.ext.CropAspectRatio
import com.calvolin.imageedit.edit.state.ext.ImageTranslation
import com.calvolin.imageedit.edit.state.scope.AdjustImageFilter
import com.calvolin.imageedit.edit.state.scope.AdjustStateScope
import com.calvolin.imageedit.edit.state.scope.BlendFilterValue
import com.calvolin.imageedit.edit.state.scope.BlendImageValue
import com.calvolin.imageedit.edit.state.scope.BlendStateScope
import com.calvolin.imageedit.edit.state.scope.BrushLine
import com.calvolin.imageedit.edit.state.scope.BrushStateScope
import com.calvolin.imageedit.edit.state.scope.CropStateScope
import com.calvolin.imageedit.edit.state.scope.FilterStateScope
import com.calvolin.imageedit.edit.state.scope.ImageSideValue
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundPickPosition
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundShowValue
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundValue
import com.calvolin.imageedit.edit.state.scope.SegmenterDataGather
import com.calvolin.imageedit.edit.state.scope.SegmenterLine
import com.calvolin.imageedit.edit.state.scope.SegmenterStateScope
import com.calvolin.imageedit.edit.state.scope.SideStateScope
import com.calvolin.imageedit.edit.state.scope.StickerStateScope
import com.calvolin.imageedit.edit.state.scope.StyleStateScope
import com.calvolin.imageedit.edit.state.scope.styleList
import com.calvolin.imageedit.edit.state.scope.TextFamilyValue
import com.calvolin.imageedit.edit.state.scope.TextStateScope
import com.calvolin.imageedit.edit.widget.extension.TranslationValue
import com.gartadex.lr.ml.StylePredict
import com.gartadex.lr.ml.StyleTransfer
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * 图片编辑类
 *
 * @param coroutineScope 协程范围
 */
class ImageEditState(
    context: Context,
    coroutineScope: CoroutineScope,
    private val density: Density,
    textEditMeasurer: TextMeasurer,
    private val imageUri: Uri,
    processType: ProcessType,
) : ImageEditBasicScope, FilterStateScope, CropStateScope, AdjustStateScope, StickerStateScope, TextStateScope,
    BrushStateScope, BlendStateScope, SideStateScope, StyleStateScope,
    SegmenterStateScope {

    /**
     * 协程异常处理
     */
    override val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
        // The handler only logs the full stack trace, so a failure in a coroutine launched with
        // this context is recorded and no state is changed here.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.error { exception.stackTraceToString() }
        }
    }

    /**
     * The caller's scope context is combined with the handler, so coroutines launched from this
     * state use the caller's job and dispatcher and send uncaught failures to the handler above.
     */
    override val coroutineContext: CoroutineContext = coroutineScope.coroutineContext + exceptionHandler

    override val context: Context = context

    /**
     * 滤镜
     */
    override val filterFactory: GPUImageFilterFactory by lazy { GPUImageFilterFactory(context) }

    override val filterPreviewList = mutableStateListOf<ImageFilter>()

    /**
     * The active mode; cancelProcess and onCache both branch on it to choose which mode's result
     * and cleanup to run.
     */
    override var processType by mutableStateOf(processType)

    override var processing by mutableStateOf(false)

    /**
     * 历史，撤销
     */
    override val imageCacheList = mutableStateListOf<String>()
    /**
     * The index into imageCacheList of the entry that is currently shown; undo and redo only move
     * this index and never remove entries.
     */
    override var imageCachePosition by mutableStateOf(0)

    /**
     * True once at least one result has been added after the first entry.
     */
    val hasCache by derivedStateOf { imageCacheList.size > 1 }
    val allowUndo by derivedStateOf { imageCachePosition > 0 }
    /**
     * With three entries and the position at 2, redo is off and undo is on. With an empty list,
     * lastIndex is -1, so redo stays off.
     */
    val allowRedo by derivedStateOf { imageCachePosition < imageCacheList.lastIndex }

    /**
     * 图片相关
     */
    private val defBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    /**
     * Until decoding replaces them, the current and filter bitmaps hold the 1×1 placeholder, which
     * onCache also returns in the None mode.
     */
    override var currentBitmap by mutableStateOf(defBitmap)
    override var filterBitmap by mutableStateOf(defBitmap)
    private var boxIntSize by mutableStateOf(IntSize.Zero)
    private val bitmapIntSize by derivedStateOf { currentBitmap.intSize }
    /**
     * Re-derived whenever either the container size or the bitmap's size changes, both read
     * through getImageIntSize.
     */
    override val imageIntSize by derivedStateOf { getImageIntSize(boxIntSize, bitmapIntSize) }

    /**
     * Converts the pixel size to dp with the density passed to the constructor, so composables can
     * lay out the image at that size.
     */
    override val imageDpSize by derivedStateOf {
        with(density) {
            DpSize(
                imageIntSize.width.toDp(), imageIntSize.height.toDp()
            )
        }
    }

    /**
     * 更新容器尺寸，裁剪模式下同步裁剪框尺寸
     */
    fun updateBoxSize(size: IntSize) {
        // Layout can report the same size many times, and returning early skips a needless crop
        // box resync.
        if (boxIntSize == size) {
            return
        }
        boxIntSize = size
        // The crop box follows the container only while in crop mode; other modes just store the
        // new size.
        if (processType == ProcessType.Crop) {
            updateCropBoxSize(boxIntSize)
        }
    }

    /**
     * 下载地址
     */
    override var downloadUri: Uri? by mutableStateOf(null)

    /**
     * 解码图片
     */
    fun decodeImage() {
        decodeImage(imageUri)
    }

    /**
     * 撤销
     */
    fun undo() {
        // The guard keeps the position at 0 or above, but updateCurrentBitmap runs even when the
        // position did not move.
        if (imageCachePosition >= 1) imageCachePosition--
        updateCurrentBitmap()
    }

    /**
     * 反撤销
     */
    fun redo() {
        // The guard keeps the position at or below lastIndex; with three entries, position 2 stays
        // at 2.
        if (imageCachePosition < imageCacheList.lastIndex) imageCachePosition++
        updateCurrentBitmap()
    }

    /**
     * 切换后处理类型
     */
    fun changeProcessType(type: ProcessType) {
        // Filter, Style and Segmenter start from a copy of currentBitmap, assigned before
        // processType changes, so the working bitmap already holds the latest image when the mode
        // switches. Other modes only switch.
        if (type == ProcessType.Filter) {
            filterBitmap = currentBitmap
        } else if (type == ProcessType.Style) {
            styleBitmap = currentBitmap
        } else if (type == ProcessType.Segmenter) {
            segmenterBitmap = currentBitmap
        }
        processType = type
    }

    /**
     * 取消
     */
    fun cancelProcess() {
        // The None mode has nothing to undo.
        if (processType == ProcessType.None) return

        // Segmenter runs segmenterWithBackgroundCancel here, while the cleanup in onCache runs
        // segmenterAllCancel for the same mode.
        if (processType == ProcessType.Filter) filterCancel()
        else if (processType == ProcessType.Crop) cropCancel()
        else if (processType == ProcessType.Adjust) adjustCancel()
        else if (processType == ProcessType.Sticker) stickerCancel()
        else if (processType == ProcessType.Text) textCancel()
        else if (processType == ProcessType.Brush) brushCancel()
        else if (processType == ProcessType.Blend) blendCancel()
        else if (processType == ProcessType.Side) sideCancel()
        else if (processType == ProcessType.Style) styleCancel()
        else if (processType == ProcessType.Segmenter) segmenterWithBackgroundCancel()
    }

    /**
     * 应用
     */
    fun onCache() {
        // The first lambda yields the bitmap for the active mode and the second resets that mode.
        // Both branch on processType, so it must not change between the two.
        applyCache({
            when(processType){
                ProcessType.None -> defBitmap
                ProcessType.Filter -> filterCacheBitmap()
                ProcessType.Crop -> cropCacheBitmap()
                ProcessType.Adjust -> adjustCacheBitmap()
                ProcessType.Sticker -> stickerCacheBitmap()
                ProcessType.Text -> textCacheBitmap()
                ProcessType.Brush -> brushCacheBitmap()
                // blendCacheBitmap can return null, and then the image in view is kept as the
                // result.
                ProcessType.Blend -> blendCacheBitmap() ?: currentBitmap
                ProcessType.Side -> sideCacheBitmap()
                ProcessType.Style -> styleCacheBitmap()
                ProcessType.Segmenter -> segmenterCacheBitmap()
            }
        }, {
            // For None, the return leaves only this lambda and no cleanup runs.
            if (processType == ProcessType.None) return@applyCache
            else if (processType == ProcessType.Filter) filterCancel()
            else if (processType == ProcessType.Crop) cropCancel()
            else if (processType == ProcessType.Adjust) adjustCancel()
            else if (processType == ProcessType.Sticker) stickerCancel()
            else if (processType == ProcessType.Text) textCancel()
            else if (processType == ProcessType.Brush) brushCancel()
            else if (processType == ProcessType.Blend) blendCancel()
            else if (processType == ProcessType.Side) sideCancel()
            else if (processType == ProcessType.Style) styleCancel()
            else if (processType == ProcessType.Segmenter) segmenterAllCancel()
        })
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Deletes the file behind every cached path, but imageCacheList and imageCachePosition are
        // left as they are.
        for (s in imageCacheList) {
            File(s).delete()
        }
    }

    /**
     * filter
     */
    override val filterImage by lazy { GPUImage(context) }
    override var filterIndex by mutableStateOf(0)

    /**
     * crop 初始化状态
     */
    override var cropBoxRect: Rect = Rect.Zero
    override var cropContentRect: Rect = Rect.Zero
    override var cropImageRect: Rect = Rect.Zero
    /**
     * One matrix instance is kept and changed in place instead of being reassigned.
     */
    override val cropMatrix: Matrix = Matrix()
    override var cropCropRect by mutableStateOf(Rect.Zero)
    override var cropBitmap by mutableStateOf(defBitmap)

    override var cropAspectRatio by mutableStateOf<CropAspectRatio>(CropAspectRatio.RatioImage)

    override var cropImageTranslation by mutableStateOf(ImageTranslation())

    /**
     * adjust
     */
    override val adjustGpuImage: GPUImage by lazy { GPUImage(context) }
    override val adjustFilterList: ArrayList<AdjustImageFilter> = AdjustImageFilter.getAdjustFilterList()
    override val adjustGPUImageFilterList: ArrayList<GPUImageFilter> = arrayListOf()
    /**
     * An index of -1 means no adjust item is selected. The default value 0.5 is the midpoint of
     * the default 0..1 range.
     */
    override var adjustIndex by mutableStateOf(-1)
    override var adjustValue by mutableStateOf(0.5f)

    override var adjustValueRange by mutableStateOf(0f..1f)

    /**
     * sticker
     */
    override val stickerList: MutableList<Bitmap> = mutableStateListOf<Bitmap>()
    /**
     * Null while no sticker is picked.
     */
    override var currentSticker by mutableStateOf<Bitmap?>(null)
    override var stickerAlpha by mutableStateOf(1f)
    override var stickerTranslation by mutableStateOf(TranslationValue())

    /**
     * text
     */
    override var textMeasurer = textEditMeasurer
    override var currentText by mutableStateOf("")
    override var textFamilyValue by mutableStateOf(TextFamilyValue())
    override var textTranslationValue by mutableStateOf(TranslationValue())
    override var textBoxSize by mutableStateOf(IntSize.Zero)

    /**
     * brush
     */
    override val brushLineList = mutableStateListOf<BrushLine>()
    /**
     * An index of -1 means no line is in effect. With three lines and the index at 0, undo is
     * allowed and two lines can be redone.
     */
    override var brushLineIndex by mutableStateOf(-1)
    override val brushAllowUndo by derivedStateOf { brushLineIndex > -1 }
    override val brushAllowRedo by derivedStateOf { brushLineIndex < brushLineList.lastIndex }
    override var currentBrushLine by mutableStateOf<BrushLine?>(null)
    override var brushColor by mutableStateOf(Color.Black)
    override var brushAlpha by mutableStateOf(1f)
    override var brushStrokeWidth by mutableStateOf(50f)
    override var brushOpenPreview by mutableStateOf(false)


    /**
     * blend
     */
    override val blendNoneBitmap by derivedStateOf {
        // Scales currentBitmap so its longer side is 120 px, keeping the aspect ratio. A 4000×3000
        // image gives a scale of 0.03 and a 120×90 preview. A new bitmap is built each time
        // currentBitmap changes.
        val blendPreviewNoneWH = 120
        val scaleValue = blendPreviewNoneWH.toFloat() / Integer.max(currentBitmap.width, currentBitmap.height)
        Bitmap.createScaledBitmap(
            currentBitmap,
            (currentBitmap.width * scaleValue).roundToInt(),
            (currentBitmap.height * scaleValue).roundToInt(),
            true
        )
    }
    /**
     * Built as soon as the state is created, unlike the lazily built GPUImage instances for filter
     * and adjust.
     */
    override val blendGPUImage = GPUImage(context)
    override val blendImageList = mutableStateListOf<BlendImageValue>()
    override var blendImageIndex by mutableStateOf(-1)
    override val blendFilterList = mutableStateListOf<BlendFilterValue>()
    override var blendFilterIndex by mutableStateOf(1)
    /**
     * Starts fully opaque.
     */
    override var blendAlpha by mutableStateOf(1f)

    /**
     * side
     */
    override val sideValueList = mutableStateListOf<ImageSideValue>()
    override var sideValueIndex by mutableStateOf(-1)
    /**
     * Yields null when the index is -1 or out of range, because getOrNull is used instead of
     * indexing.
     */
    override val sideValue by derivedStateOf { sideValueList.getOrNull(sideValueIndex) }
    override var sideWidthProportion by mutableStateOf(0.1f)

    /**
     * style
     */
    override var styleBitmap by mutableStateOf(defBitmap)

    /**
     * Both models are created on first access only, so the cost is paid only if style mode is
     * used.
     */
    override val stylePredict: StylePredict by lazy { StylePredict.newInstance(context) }
    override val styleTransfer: StyleTransfer by lazy { StyleTransfer.newInstance(context) }
    /**
     * A separate copy of styleList, so changes to this list do not touch the shared one.
     */
    override val stylePredictList: List<Int> = styleList.toMutableList()
    /**
     * An index of -1 means no style is chosen yet.
     */
    override var stylePredictIndex by mutableStateOf(-1)

    /**
     * segmenter
     */
    override val segmenterProcessor: SegmenterProcessor by lazy { SegmenterProcessor(context) }
    override var segmenterBitmap by mutableStateOf(defBitmap)
    override var segmenterUsed by mutableStateOf(false)
    override val segmenterLineList = mutableStateListOf<SegmenterLine>()
    override var segmenterLineIndex by mutableStateOf(-1)
    /**
     * Undo and redo over segmenter lines follow the same index rule as the brush lines, starting
     * at -1.
     */
    override val segmenterAllowUndo by derivedStateOf { segmenterLineIndex > -1 }
    override val segmenterAllowRedo by derivedStateOf { segmenterLineIndex < segmenterLineList.lastIndex }
    override var currentSegmenterLine by mutableStateOf<SegmenterLine?>(null)
    override var segmenterStrokeWidth by mutableStateOf(30f)
    override var segmenterOpenScalePreview by mutableStateOf(false)
    override var segmenterPreviewOffset by mutableStateOf(Offset.Zero)
    override var segmenterOpenManual by mutableStateOf(false)
    override var segmenterOpenWidthPreview by mutableStateOf(false)
    override var segmenterOpenBackground by mutableStateOf(false)
    override var segmenterBackgroundScale by mutableStateOf(1f)
    /**
     * The getter reads the shared list in SegmenterDataGather on every access and holds no copy of
     * its own.
     */
    override val segmenterBackgroundShowValueList: List<SegmenterBackgroundShowValue>
        get() = SegmenterDataGather.segmenterBackgroundList
    /**
     * A position into segmenterBackgroundShowValueList, starting at the first entry.
     */
    override var segmenterBackgroundValueShowPosition by mutableStateOf(0)
    override var segmenterBackgroundValuePickPosition by mutableStateOf(SegmenterBackgroundPickPosition())
    override var segmenterBackgroundValue by mutableStateOf<SegmenterBackgroundValue?>(null)
    override var segmenterTranslation by mutableStateOf(TranslationValue(0.8f))

}
