/*
 * Holds a movable sticker overlay and bakes it into the edited image. stickerPick selects a
 * bitmap, stickerTransformable and stickerChangeAlpha adjust it, and stickerCacheBitmap draws the
 * result onto a copy of currentBitmap. stickerCancel resets every sticker field and sets
 * processType back to None. Offsets in stickerTranslation are in displayed units, which
 * stickerCacheBitmap converts to bitmap pixels through imageIntSize.
 */
package com.calvolin.imageedit.edit.state.scope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.unit.IntSize
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.extension.TranslationValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.roundToInt

interface StickerStateScope {

    val context: Context

    val stickerList: MutableList<Bitmap>

    var currentBitmap: Bitmap

    var currentSticker: Bitmap?

    var stickerTranslation: TranslationValue

    var stickerAlpha: Float

    var processType: ProcessType

    var cropImageRect: Rect

    val imageIntSize: IntSize

    /**
     * Decodes every path in stickers from the app assets on the IO dispatcher; the early return
     * turns later calls into no-ops once the list is filled.
     */
    suspend fun initStickerList(){
        if (stickerList.isNotEmpty()) return

        withContext(Dispatchers.IO){
            val list = stickers.map { file ->
                context.assets.open(file).use { BitmapFactory.decodeStream(it) }
            }
            stickerList.addAll(list)
        }
    }

    fun stickerPick(bitmap: Bitmap) {
        currentSticker = bitmap
    }

    /**
     * Folds one gesture step into the transform: zoom multiplies while angle and offset add, so
     * steps of 1.2 then 1.5 from zoom 1 give 1.8.
     */
    fun stickerTransformable(zoom: Float, rotation: Float, offset: Offset) {
        val (zoomV, rotationV, offsetV) = stickerTranslation

        stickerTranslation = stickerTranslation.copy(
            zoom = zoomV * zoom,
            angle = rotationV + rotation,
            offset = offsetV + offset,
        )
    }

    fun stickerChangeAlpha(alpha: Float) {
        stickerAlpha = alpha
    }

    fun stickerCancel() {
        currentSticker = null
        stickerTranslation = TranslationValue()
        stickerAlpha = 1.0f
        processType = ProcessType.None
    }

    /**
     * With no sticker picked, returns currentBitmap itself; otherwise it draws onto a mutable
     * ARGB_8888 copy so the source stays untouched. imageIntSize must be nonzero, or the scales
     * turn non-finite and roundToInt throws.
     */
    fun stickerCacheBitmap(): Bitmap {
        val sticker = currentSticker ?: return currentBitmap

        val bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val image = bitmap.asImageBitmap()

        // Ratio between the bitmap's pixel size and its displayed size
        val imageScaleX = image.width.toFloat() / imageIntSize.width
        val imageScaleY = image.height.toFloat() / imageIntSize.height

        // The width is 30% of the bitmap width whatever the display size: a 2000 px bitmap shown
        // 500 wide has scale 4, giving 600 px. A 100x50 sticker keeps its aspect and becomes
        // 600x300.
        val stickerWidth = imageIntSize.width * stickerWidthFraction * imageScaleX
        val stickerHeight = stickerWidth / sticker.width * sticker.height

        val (zoom, rotation, offset) = stickerTranslation

        val canvas = Canvas(image)
        // The display offset becomes pixels through the larger axis ratio. After translate,
        // centerOffset maps back to the image center, so rotation and zoom pivot there while the
        // sticker is drawn centered at center plus offset.
        canvas.apply {
            (offset * max(imageScaleX, imageScaleY)).let { offset ->
                val centerOffset = Offset(
                    image.width / 2f,
                    image.height / 2f,
                ) - offset

                translate(offset.x, offset.y)
                rotate(
                    degrees = rotation,
                    pivotX = centerOffset.x,
                    pivotY = centerOffset.y
                )
                scale(
                    sx = zoom,
                    sy = zoom,
                    pivotX = centerOffset.x,
                    pivotY = centerOffset.y
                )
                drawImage(
                    image = Bitmap.createScaledBitmap(
                        sticker,
                        stickerWidth.roundToInt(),
                        stickerHeight.roundToInt(),
                        true
                    ).asImageBitmap(),
                    topLeftOffset = Offset(
                        image.width / 2f - stickerWidth / 2,
                        image.height / 2f - stickerHeight / 2
                    ),
                    paint = Paint().apply { alpha = stickerAlpha }
                )
            }
        }

        return image.asAndroidBitmap()
    }
}
