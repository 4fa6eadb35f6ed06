/*
 * Holds the crop editor's state and logic: it fits the current bitmap into a layout box, tracks
 * the image's zoom, rotation and offset, and animates the image back so it covers the crop rect.
 * It then renders the cropped pixels. updateCropBoxSize has to run first, because it copies
 * currentBitmap into cropBitmap and sets the box, content, image and crop rects that every later
 * method reads. cropMatrix is shared scratch state that each method resets before use, so its
 * contents only mean something within one call. Snapping animations run in this CoroutineScope and
 * write each frame back through transformTo.
 */
package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toIntRect
import androidx.compose.ui.unit.toRect
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.state.ext.CropAspectRatio
import com.calvolin.imageedit.edit.state.ext.ImageTranslation
import com.calvolin.imageedit.edit.state.ext.RectC
import com.calvolin.imageedit.edit.state.ext.rotateBy
import com.calvolin.imageedit.edit.state.ext.toRectC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

interface CropStateScope : CoroutineScope {
    var cropBitmap: Bitmap

    var cropBoxRect: Rect
    var cropContentRect: Rect

    var cropImageRect: Rect
    /**
     * Scratch matrix that every method resets before use, so nothing should rely on its value
     * between calls.
     */
    val cropMatrix: Matrix
    var cropImageTranslation: ImageTranslation

    var cropCropRect: Rect
    var cropAspectRatio: CropAspectRatio

    var currentBitmap: Bitmap
    var processType: ProcessType


    /**
     * Maps each corner and the center on its own, so a rotated rectangle stays a rotated
     * quadrilateral.
     */
    private fun Matrix.map(rectC: RectC) = RectC(
        topLeft = map(rectC.topLeft),
        topRight = map(rectC.topRight),
        bottomRight = map(rectC.bottomRight),
        bottomLeft = map(rectC.bottomLeft),
        center = map(rectC.center),
    )

    fun transformTo(zoom: Float, angle: Float, offset: Offset) {
        cropImageTranslation = ImageTranslation(zoom, angle, offset)
    }

    fun updateCropBoxSize(boxIntSize: IntSize) {
        cropBitmap = currentBitmap
        cropBoxRect = boxIntSize.toIntRect().toRect()
        // Insets every side by cropSpace. For example, a 1000x800 box gives an 888x688 content
        // area.
        cropContentRect = cropBoxRect.deflate(cropSpace)


        // Example: the content ratio is 888/688 ≈ 1.29 and a 4000x3000 bitmap has a ratio of 1.33,
        // so the horizontal branch runs. The width becomes 888 and the height 888/1.33 = 666.
        val contentAspectRatio = cropContentRect.width / cropContentRect.height
        val bitmapAspectRatio = cropBitmap.width.toFloat() / cropBitmap.height

        val width: Float
        val height: Float
        // A wider bitmap fills the content width, otherwise it fills the content height
        when (bitmapAspectRatio > contentAspectRatio) {
            true -> Orientation.Horizontal
            false -> Orientation.Vertical
        }.apply {
            when (this) {
                Orientation.Vertical -> {
                    height = cropContentRect.height
                    width = bitmapAspectRatio * height
                }

                Orientation.Horizontal -> {
                    width = cropContentRect.width
                    height = width / bitmapAspectRatio
                }
            }
        }
        // Centers the fitted image in the whole box: dx = (1000-888)/2 = 56 and dy = (800-666)/2 =
        // 67.
        val dx = (cropBoxRect.width - width) / 2
        val dy = (cropBoxRect.height - height) / 2
        val imageOffset = Offset(dx, dy)
        val imageSize = Size(width, height)
        cropImageRect = Rect(imageOffset, imageSize)

        val left = dx
        val top = dy
        // Mirrors dx and dy, so the first crop rect is exactly cropImageRect.
        val right = cropBoxRect.width - dx
        val bottom = cropBoxRect.height - dy

        cropCropRect = Rect(left, top, right, bottom)
    }

    fun changeCropAspectRatio(ratio: CropAspectRatio) {
        cropAspectRatio = ratio
        val ratioFloat = ratio.getFloat(cropImageRect.size)
        // Builds the largest centered rect of the chosen ratio inside the content area. For ratio
        // 1 on 888x688, 888 > 688, so the else branch trims (888-688)/2 = 100 from each side and
        // gives 688x688.
        cropCropRect = if (cropContentRect.width / ratioFloat <= cropContentRect.height) {
            cropContentRect.copy(
                top = cropContentRect.top + (cropContentRect.height - cropContentRect.width / ratioFloat) / 2,
                bottom = cropContentRect.bottom - (cropContentRect.height - cropContentRect.width / ratioFloat) / 2
            )
        } else {
            cropContentRect.copy(
                left = cropContentRect.left + (cropContentRect.width - cropContentRect.height * ratioFloat) / 2,
                right = cropContentRect.right - (cropContentRect.width - cropContentRect.height * ratioFloat) / 2
            )
        }
        // Resizing the crop rect can expose empty space, so the image is moved or zoomed to cover
        // it again.
        setImageToWrapCropBounds()
    }

    fun imageCurrentRectC(): RectC {
        val (zoom, angle, offset) = cropImageTranslation
        // Applies zoom and rotation first, then maps with a fresh matrix that only translates, so
        // the offset is neither scaled nor rotated.
        return cropMatrix.run {
            reset()
            scale(zoom, zoom)
            rotateZ(angle)
            val rotatedRect = map(cropImageRect.toRectC())
            reset()
            translate(offset.x, offset.y)
            map(rotatedRect)
        }

    }

    /**
     * Rotates both shapes by -angle so the image is axis-aligned, then checks with RectC.contains
     * whether the crop rect lies inside r.
     */
    fun isImageWrapCropBounds(r: RectC): Boolean {
        val angle = cropImageTranslation.angle
        return cropMatrix.run {
            reset()
            rotateZ(-angle)
            map(r).contains(map(cropCropRect.toRectC()))
        }
    }

    fun calculateImageIndents(imageRectC: RectC): Offset {
        cropMatrix.reset()
        cropMatrix.rotateZ(-cropImageTranslation.angle)

        // Compare both rects in the image's unrotated space
        val imageRect = cropMatrix.map(imageRectC).toRect()
        val cropRect = cropMatrix.map(cropCropRect.toRectC()).toRect()

        // A positive top-left gap or a negative bottom-right gap means the crop rect sticks out
        // past that image edge, and other gaps are clamped to 0. For example, image left 60 and
        // crop left 56 give an indent of 4.
        val dTopLeft = imageRect.topLeft - cropRect.topLeft
        val dBottomRight = imageRect.bottomRight - cropRect.bottomRight
        val indentTopLeft = Offset(
            if (dTopLeft.x > 0) dTopLeft.x else 0f,
            if (dTopLeft.y > 0) dTopLeft.y else 0f
        )
        val indentBottomRight = Offset(
            if (dBottomRight.x < 0) dBottomRight.x else 0f,
            if (dBottomRight.y < 0) dBottomRight.y else 0f
        )

        val rotatedIndent = cropMatrix.run {
            reset()
            rotateZ(cropImageTranslation.angle)
            map(indentTopLeft) + map(indentBottomRight)
        }

        // The indents are rotated back to screen space and negated, so adding the result to the
        // offset closes every gap.
        return -rotatedIndent
    }

    fun setImageToWrapCropBounds() {
        // animate suspends, so this runs in a coroutine. It snapshots zoom, angle and offset first
        // and keeps them fixed for the whole animation.
        launch {
            val (zoom, angle, offset) = cropImageTranslation
            val imageRectC = imageCurrentRectC()

            if (!isImageWrapCropBounds(imageRectC)) {
                // Tests a pure move first: if centering the image on the crop rect would cover it,
                // panning alone is enough.
                val deltaOffset = cropCropRect.center - imageRectC.center
                cropMatrix.reset()
                cropMatrix.translate(deltaOffset.x, deltaOffset.y)

                if (isImageWrapCropBounds(cropMatrix.map(imageRectC))) {
                    // Moving is enough to cover the crop rect
                    val indents = calculateImageIndents(imageRectC)
                    animate(
                        typeConverter = Offset.VectorConverter,
                        initialValue = offset,
                        targetValue = offset + indents,
                        initialVelocity = Offset.Zero,
                        animationSpec = tween(500),
                        block = { value, _ ->
                            transformTo(zoom, angle, value)
                        },
                    )
                } else {
                    // The image has to be zoomed in until it covers the crop rect
                    cropMatrix.reset()
                    cropMatrix.rotateZ(-angle)
                    val crop = cropMatrix.map(cropCropRect.toRectC()).toRect()
                    val image = cropMatrix.map(imageRectC).toRect()
                    // Takes the larger of the two ratios so both width and height cover the crop.
                    // For example, crop 688 wide over image 600 gives 1.147.
                    val fillScale = max(crop.width / image.width, crop.height / image.height)
                    val cropCenter = cropCropRect.center
                    val centroid = -offset / zoom
                    val targetZoom = fillScale * zoom
                    // Works out the offset that goes with targetZoom from the current centroid,
                    // the crop center and deltaOffset.
                    val offsetChange = -((centroid + cropCenter / zoom).rotateBy(0f) -
                            (cropCenter / targetZoom + deltaOffset / zoom)) * targetZoom - offset
                    // Zoom and offset share one 0→1 progress value, so both reach their targets on
                    // the same frame.
                    val zoomChange = targetZoom - zoom
                    animate(
                        initialValue = 0f,
                        targetValue = 1f,
                        animationSpec = tween(500),
                    ) { value, _ ->
                        transformTo(zoom + zoomChange * value, angle, offset + offsetChange * value)
                    }
                }
            }
        }
    }

    fun cropCacheBitmap(): Bitmap {
        // With no transform and the image's own ratio, the untouched currentBitmap is returned
        // without drawing.
        if (cropImageTranslation.angle == 0f && cropImageTranslation.zoom == 1f && cropImageTranslation.offset== Offset.Zero&& cropAspectRatio == CropAspectRatio.RatioImage) {
            return currentBitmap
        }

        // Draws from a mutable ARGB_8888 copy of cropBitmap.
        val imageBitmap = cropBitmap.copy(Bitmap.Config.ARGB_8888, true).asImageBitmap()

        // Map the layout rects into bitmap pixel space
        val scaleX = imageBitmap.width / cropImageRect.width
        val scaleY = imageBitmap.height / cropImageRect.height
        cropMatrix.reset()
        cropMatrix.scale(scaleX, scaleY)


        val (zoom, angle, offset) = cropImageTranslation
        val rewriteCropBox = cropMatrix.map(cropBoxRect)
        val rewriteImageRect = cropMatrix.map(cropImageRect)
        val rewriteCropRect = cropMatrix.map(cropCropRect)
        val rewriteOffset: Offset = cropMatrix.map(offset)


        val rotateCenter = (rewriteCropBox.topLeft - rewriteCropRect.topLeft)
        // The output is the crop rect in pixels, for example 688 × 4.5 ≈ 3099 square.
        val bitmap = ImageBitmap(rewriteCropRect.width.roundToInt(), rewriteCropRect.height.roundToInt())
        val canvas = Canvas(bitmap)
        // Positions are taken relative to the crop rect's top-left, so the crop area lands at the
        // canvas origin.
        val imageTopLeft = (rewriteImageRect.topLeft - rewriteCropRect.topLeft)
        canvas.translate(rewriteOffset.x, rewriteOffset.y)
        // Rotation and zoom pivot on rotateCenter, after the pixel-space offset has been applied.
        canvas.rotate(angle, rotateCenter.x, rotateCenter.y)
        canvas.scale(zoom, zoom, rotateCenter.x, rotateCenter.y)
        canvas.drawImage(imageBitmap, imageTopLeft, Paint())

        return bitmap.asAndroidBitmap()
    }

    /**
     * Resets the ratio and transform and leaves crop mode. The crop rects are left as they are
     * until the next updateCropBoxSize.
     */
    fun cropCancel() {
        cropAspectRatio = CropAspectRatio.RatioImage
        cropImageTranslation = ImageTranslation()
        processType = ProcessType.None
    }
}
