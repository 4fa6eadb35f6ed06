/*
 * Composes a foreground image onto a background and writes the result to a DCIM PNG. superimpose
 * runs on IO and follows these steps: it scales the background to the given size, fits the
 * foreground to that width, applies the user's scale and rotation, centres it, shifts it by
 * offset, compresses it and scans the file. processState is true while this runs. saveState turns
 * true after a save. obtainBitmap only decodes a file and logs one pixel.
 */
package com.gartadex.lr.ui.cutout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.scanFile
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BackgroundViewModel : BaseViewModel() {

    override val logger: Logger
        get() = ClayLogger.logger {}

    val processState = MutableStateFlow(false)

    val saveState = MutableStateFlow(false)

    fun obtainBitmap(image: String) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            val bitmap = BitmapFactory.decodeFile(image)
            logger.info {
                // The value is taken from a mutable ARGB_8888 copy at pixel (1, 1).
                bitmap.copy(Bitmap.Config.ARGB_8888, true).getPixel(1, 1)
            }
        }
    }

    // Draws the scaled and rotated foreground centred over the resized background,
    // shifted by offset, and saves the result as a PNG.
    fun superimpose(
        context: Context,
        size: IntSize,
        foreground: String,
        background: String,
        scale: Float,
        rotation: Float,
        offset: Offset
    ) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            processState.emit(true)
            val backgroundBitmap = BitmapFactory.decodeFile(background)
            val scaledBackground = Bitmap.createScaledBitmap(
                backgroundBitmap,
                size.width,
                size.height,
                true
            ).copy(Bitmap.Config.ARGB_8888, true)

            val origin = scaledBackground.asImageBitmap()

            val image = BitmapFactory.decodeFile(foreground)

            // This keeps the foreground's aspect ratio. For example, with a 1080-wide background
            // and a 540x720 foreground, rate is 2.0 and the result is 1080x1440.
            val rate = origin.width.toFloat() / image.width

            val bitmap = Bitmap.createScaledBitmap(
                image,
                origin.width,
                (rate * image.height).roundToInt(),
                true
            )

            val matrix = Matrix()
            // The scale is applied first and the rotation after it. createBitmap sizes its output
            // to the bounds of the transformed image, so rotation makes the overlay larger.
            matrix.postScale(scale, scale)
            matrix.postRotate(rotation)
            val transformedForeground = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            val overlay = transformedForeground.asImageBitmap()
            // This centres the overlay. For a 1080x1920 background and a 1200x1600 overlay, the
            // result is (-60, 160), and the parts outside the background are clipped.
            val topLeft = Offset(
                origin.width / 2F - overlay.width / 2F,
                origin.height / 2F - overlay.height / 2F
            )

            // Drawing writes into scaledBackground, which is what gets compressed below.
            val canvas = Canvas(origin)
            val translate = androidx.compose.ui.graphics.Matrix()
            // offset moves everything drawn after this point, on top of the centring.
            translate.translate(offset.x, offset.y)
            canvas.concat(translate)
            canvas.drawImage(overlay, topLeft, Paint())
            val file = createDCIMPng()
            FileOutputStream(file).use {
                // PNG is lossless, so the quality value of 100 is ignored.
                origin.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            context.scanFile(file.absolutePath)
            // The busy flag is cleared before saveState reports success.
            processState.emit(false)
            saveState.emit(true)
        }
    }
}
