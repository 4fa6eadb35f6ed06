/*
 * Turns a bitmap into a cut-out of its subject and lets the user put that cut-out on a new
 * background. The state lives in the implementing class, and these default methods read and write
 * it. selfSegmenter builds the alpha-masked segmenterBitmap. The draw methods record erase strokes
 * into an undoable list. segmenterBackgroundPick loads a color or an asset image, and
 * segmenterTransformable builds up gesture changes. segmenterCacheBitmap renders everything into
 * one result, and the two cancel methods undo the panel state at one or both levels.
 */
package com.calvolin.imageedit.edit.state.scope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import com.calvolin.imageedit.edit.segmenter.SegmenterProcessor
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.extension.TranslationValue
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends CoroutineScope, so launch runs work in the implementer's scope. The processing flag is
 * set while that work runs.
 */
interface SegmenterStateScope : CoroutineScope {

    val context: Context
    /**
     * processImage(bitmap) returns a mask whose buffer is read as one float per pixel.
     */
    val segmenterProcessor: SegmenterProcessor

    var currentBitmap: Bitmap
    var currentSegmenterLine: SegmenterLine?

    var segmenterUsed: Boolean
    var segmenterOpenManual: Boolean
    var segmenterOpenBackground: Boolean

    var segmenterBitmap: Bitmap
    val segmenterLineList: MutableList<SegmenterLine>

    var segmenterBackgroundValueShowPosition: Int
    var segmenterBackgroundValuePickPosition: SegmenterBackgroundPickPosition
    val segmenterBackgroundShowValueList: List<SegmenterBackgroundShowValue>
    var segmenterBackgroundValue: SegmenterBackgroundValue?
    var segmenterBackgroundScale: Float

    var segmenterTranslation: TranslationValue

    var segmenterLineIndex: Int
    var segmenterStrokeWidth: Float

    var segmenterPreviewOffset: Offset
    var segmenterOpenScalePreview: Boolean
    var segmenterOpenWidthPreview: Boolean

    val imageIntSize: IntSize
    val imageDpSize: DpSize
    var processing: Boolean
    var processType: ProcessType

    val segmenterAllowUndo: Boolean

    val segmenterAllowRedo: Boolean

    /**
     * Works as a toggle: a call while a cut-out exists puts the plain bitmap back, and the next
     * call segments again.
     */
    fun selfSegmenter() {
        // Calls made while another job is running are dropped.
        if (processing)
            return
        if (segmenterUsed) {
            segmenterBitmap = currentBitmap
            segmenterUsed = false
            return
        }

        launch(Dispatchers.IO) {
            processing = true

            val bitmap = currentBitmap
            val mask = segmenterProcessor.processImage(bitmap)

            // Copies to a mutable ARGB_8888 bitmap before reading its pixels. The masked result is
            // a new bitmap, so currentBitmap is never changed.
            segmenterBitmap = bitmap
                .copy(Bitmap.Config.ARGB_8888, true)
                .asImageBitmap()
                .let { imageBitmap ->
                    val pixels = IntArray(imageBitmap.width * imageBitmap.height)
                    imageBitmap.readPixels(pixels)

                    // the mask confidence of each pixel becomes its alpha
                    mask.buffer.let { buffer ->
                        (0 until imageBitmap.width * imageBitmap.height).forEach { i ->
                            pixels[i] = Color(pixels[i]).copy(alpha = buffer.float).toArgb()
                        }
                    }

                    Bitmap.createBitmap(
                        pixels,
                        imageBitmap.width,
                        imageBitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                }

            // Set only after segmenterBitmap is assigned, so a true flag always means a cut-out is
            // present.
            segmenterUsed = true

            processing = false
        }
    }

    /**
     * Backs out one level. With the background panel open, it closes the panel and drops the
     * background but keeps the strokes and the cut-out. Otherwise it leaves the segmenter
     * completely.
     */
    fun segmenterWithBackgroundCancel() {
        segmenterBackgroundValueShowPosition = 0
        segmenterBackgroundValuePickPosition = SegmenterBackgroundPickPosition()
        segmenterTranslation = TranslationValue(0.8f)

        if (segmenterOpenBackground) {
            segmenterOpenBackground = false

            segmenterBackgroundValue = null
        } else {
            segmenterLineList.clear()
            segmenterLineIndex = -1
            segmenterUsed = false
            segmenterOpenManual = false
            processType = ProcessType.None
        }
    }

    /**
     * Does both levels of segmenterWithBackgroundCancel in one call.
     */
    fun segmenterAllCancel() {
        segmenterBackgroundValueShowPosition = 0
        segmenterBackgroundValuePickPosition = SegmenterBackgroundPickPosition()
        segmenterTranslation = TranslationValue(0.8f)

        segmenterOpenBackground = false
        segmenterBackgroundValue = null

        segmenterLineList.clear()
        segmenterLineIndex = -1
        segmenterUsed = false
        segmenterOpenManual = false
        processType = ProcessType.None
    }

    fun segmenterDrawStart(x: Float, y: Float) {
        // The lineTo to the same point gives the path a zero-length segment, so a tap still leaves
        // a mark.
        val path = Path().apply {
            moveTo(x, y)
            lineTo(x, y)
        }

        val offset = Offset(x, y)
        // The stroke width is captured now, so changing the width later leaves this stroke as it
        // is.
        currentSegmenterLine = SegmenterLine(path, arrayListOf(offset), segmenterStrokeWidth)

        segmenterPreviewOffset = offset
        // The scale preview follows segmenterPreviewOffset while the finger is down and closes in
        // segmenterDrawEnd.
        segmenterOpenScalePreview = true
    }

    fun segmenterDrawMove(x: Float, y: Float) {
        currentSegmenterLine?.let { line ->
            val path = line.path
            val points = line.points

            // The path grows in place. The points list is what segmenterCacheBitmap later replays.
            path.lineTo(x, y)
            val offset = Offset(x, y)

            // points + offset builds a new list, so each move sets a new line value instead of
            // changing the old one.
            currentSegmenterLine = currentSegmenterLine?.copy(path, points + offset)

            segmenterPreviewOffset = offset
        }
    }

    /**
     * segmenterLineIndex marks the last stroke in effect, and -1 means none. Strokes after it are
     * redo history.
     */
    fun segmenterDrawEnd() {
        currentSegmenterLine?.let { line ->
            if (segmenterLineIndex != segmenterLineList.lastIndex)
                // The loop removes from the end downward, so the positions still to be removed do
                // not shift.
                for (i in segmenterLineList.lastIndex downTo segmenterLineIndex + 1) {
                    segmenterLineList.removeAt(i)
                }

            segmenterLineList.add(line)
            segmenterLineIndex = segmenterLineList.lastIndex
        }

        // Cleared even when no line was started.
        currentSegmenterLine = null
        segmenterOpenScalePreview = false
    }

    /**
     * Gestures build on each other. A zoom of 0.8 followed by a pinch of 1.5 gives 1.2, while
     * angle and offset are added.
     */
    fun segmenterTransformable(zoom: Float, rotation: Float, offset: Offset) {
        segmenterTranslation.let { value ->
            segmenterTranslation = segmenterTranslation.copy(
                zoom = value.zoom * zoom,
                angle = value.angle + rotation,
                offset = value.offset + offset
            )
        }
    }

    fun segmenterBackgroundPick(typeIndex: Int, itemIndex: Int) {
        // An index outside the list does nothing; a sub-index outside it ends processing and
        // leaves the background as it was.
        segmenterBackgroundShowValueList.getOrNull(typeIndex)
            ?.also { value ->
                launch(Dispatchers.IO) {
                    // The asset is decoded on the IO dispatcher.
                    processing = true

                    when (value) {
                        is SegmenterBackgroundShowValue.UseImage -> {
                            value.values.getOrNull(itemIndex)
                                ?.also { image ->
                                    val bitmap = BitmapFactory.decodeStream(
                                        context.assets.open(value.basePath + image.content)
                                    )

                                    segmenterBackgroundValue =
                                        if (image.isCollage) SegmenterBackgroundValue.CollageImage(
                                            bitmap
                                        )
                                        else SegmenterBackgroundValue.SingleImage(bitmap)
                                } ?: run {
                                    processing = false
                                    return@launch
                                }
                        }

                        is SegmenterBackgroundShowValue.SolidColor -> {
                            value.colors.getOrNull(itemIndex)
                                ?.also { color ->
                                    segmenterBackgroundValue = SegmenterBackgroundValue.SolidColor(
                                        color
                                    )
                                } ?: run {
                                    processing = false
                                    return@launch
                                }
                        }
                    }

                    // The pick is recorded only after the item was found and applied.
                    segmenterBackgroundValuePickPosition = SegmenterBackgroundPickPosition(
                        typeIndex, itemIndex
                    )

                    processing = false
                }
            }
    }

    fun segmenterCacheBitmap(): Bitmap {
        // Strokes are erased on a copy, so segmenterBitmap keeps every pixel and undo still works.
        val bitmap = segmenterBitmap.copy(Bitmap.Config.ARGB_8888, true)

        val imageBitmap = bitmap.asImageBitmap()
        // Strokes are stored in view coordinates, so they are scaled by the larger of the
        // bitmap-to-view ratios. For a 2000×1000 bitmap in a 1000×400 view, the ratios are 2 and
        // 2.5, so 2.5 is used.
        var widthRatio = imageBitmap.width / imageIntSize.width.toFloat()
        var heightRatio = imageBitmap.height / imageIntSize.height.toFloat()
        val ratio = max(widthRatio, heightRatio)

        val canvas = Canvas(imageBitmap)
        val paint = Paint().apply {
            style = PaintingStyle.Stroke
            strokeJoin = StrokeJoin.Round
            strokeCap = StrokeCap.Round
            // Clear blend mode makes the pixels under a stroke fully transparent.
            blendMode = BlendMode.Clear
            pathEffect = PathEffect.cornerPathEffect(90f)
        }
        if (segmenterLineIndex > -1) {
            val path = Path()

            // Only strokes up to the index are replayed, so undone strokes have no effect.
            for (i in 0..segmenterLineIndex) {
                segmenterLineList.getOrNull(i)
                    ?.also { line ->
                        path.reset()

                        line.points
                            .map { it * ratio }
                            .also { list ->
                                if (list.isNotEmpty()) {
                                    val first = list.first()
                                    path.moveTo(first.x, first.y)
                                    // The loop starts again at the first point, so a line with one
                                    // point draws a dot.
                                    list.forEach { path.lineTo(it.x, it.y) }
                                }
                            }

                        paint.strokeWidth = line.strokeWidth * ratio
                        canvas.drawPath(path, paint)
                    }
            }
        }

        // With no background picked, the result is the erased cut-out at bitmap resolution.
        val value = segmenterBackgroundValue
            ?: return imageBitmap.asAndroidBitmap()


        // background
        val backBitmap: ImageBitmap
        var finalBitmap = imageBitmap
        // A bitmap smaller than the view in both dimensions is scaled to the view size. The ratios
        // become 1 because the output now uses view coordinates.
        if (finalBitmap.width < imageIntSize.width && finalBitmap.height < imageIntSize.height) {
            finalBitmap = Bitmap
                .createScaledBitmap(
                    imageBitmap.asAndroidBitmap(),
                    imageIntSize.width,
                    imageIntSize.height,
                    true
                )
                .asImageBitmap()

            backBitmap = ImageBitmap(imageIntSize.width, imageIntSize.height)
            widthRatio = 1f
            heightRatio = 1f
        } else {
            backBitmap = ImageBitmap(finalBitmap.width, finalBitmap.height)
        }

        val backCanvas = Canvas(backBitmap)
        val backPaint = Paint()

        when (value) {
            is SegmenterBackgroundValue.SolidColor -> {
                backPaint.color = value.color
                backCanvas.drawRect(
                    0f, 0f,
                    finalBitmap.width.toFloat(), finalBitmap.height.toFloat(),
                    backPaint
                )
            }

            is SegmenterBackgroundValue.SingleImage -> {
                // The image is scaled up to cover the canvas only when it is too small. For a
                // 1000×800 canvas and a 500×500 image, the ratios are 2 and 1.6, so the image
                // becomes 1000×1000 at offset (0, -100). A larger image is centered without
                // scaling and cropped.
                val imageRatio = max(
                    backBitmap.width / value.bitmap.width.toFloat(),
                    backBitmap.height / value.bitmap.height.toFloat()
                )
                val newBitmap = if (imageRatio > 1f) {
                    Bitmap.createScaledBitmap(
                        value.bitmap,
                        (value.bitmap.width * imageRatio).roundToInt(),
                        (value.bitmap.height * imageRatio).roundToInt(),
                        true
                    )
                } else {
                    value.bitmap
                }

                val floatOffset = Offset(backBitmap.width / 2f, backBitmap.height / 2f) -
                        Offset(newBitmap.width / 2f, newBitmap.height / 2f)
                backCanvas.drawImage(
                    newBitmap.asImageBitmap(),
                    floatOffset,
                    backPaint
                )
            }

            is SegmenterBackgroundValue.CollageImage -> {
                // The shader repeats the bitmap from the canvas origin to fill the rect.
                backPaint.shader = ImageShader(
                    value.bitmap.asImageBitmap(),
                    TileMode.Repeated, TileMode.Repeated
                )
                backCanvas.drawRect(
                    0f, 0f,
                    backBitmap.width.toFloat(), backBitmap.height.toFloat(),
                    backPaint
                )
            }

        }

        // transform
        val scale = segmenterTranslation.zoom
        val rotate = segmenterTranslation.angle
        // The offset is converted from view to bitmap pixels. This uses the same ratio as the
        // strokes, or 1 when the bitmap was scaled up.
        val offset = segmenterTranslation.offset * max(widthRatio, heightRatio)
        // The pivot is moved back by the offset so that, after the translate, rotation and zoom
        // pivot at the output's center. The transform comes after the background is drawn, so only
        // the subject moves.
        val center = Offset(finalBitmap.width / 2f, finalBitmap.height / 2f) -
                offset

        backCanvas.translate(offset.x, offset.y)
        backCanvas.rotate(rotate, center.x, center.y)
        backCanvas.scale(scale, scale, center.x, center.y)

        // origin
        backPaint.shader = null
        // SrcAtop draws the subject only where the background has pixels, blended by the subject's
        // own alpha. It keeps the background's alpha.
        backPaint.blendMode = BlendMode.SrcAtop
        backCanvas.drawImage(
            finalBitmap,
            Offset.Zero,
            backPaint
        )

        return backBitmap.asAndroidBitmap()
    }
}
