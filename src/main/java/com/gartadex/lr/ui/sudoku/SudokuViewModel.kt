/*
 * Keeps a photo's on-screen rect covering a crop frame, then crops the decoded photo to that
 * frame, cuts it into grid tiles and saves them as PNGs. After a gesture the UI calls
 * setImageToWrapCropBounds, which stores both rects and may emit a corrective scale and offset on
 * animateValue. process reads those stored rects, maps them into bitmap pixels, crops, and
 * publishes tiles on previewState. savePreview writes those tiles and reports progress on
 * saveState, while dismissPreview clears them. Calling process before any setImageToWrapCropBounds
 * has finished only emits an error message.
 */
package com.gartadex.lr.ui.sudoku

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.scanFile
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SudokuViewModel @Inject constructor() : BaseViewModel() {

    override val logger: Logger
        get() = ClayLogger.logger { }

    /**
     * Both rects share layout coordinates and are assigned only inside setImageToWrapCropBounds,
     * so process must check isInitialized before reading them.
     */
    private lateinit var _imageRect: Rect
    private lateinit var _sudokuRect: Rect

    /**
     * Emitted only when the moved image fails to cover the frame; since a StateFlow drops a value
     * equal to its current one, the same correction twice in a row notifies collectors once.
     */
    private val _animateValue: MutableStateFlow<Pair<Float, Offset>> =
        MutableStateFlow(1f to Offset.Zero)
    val animateValue: StateFlow<Pair<Float, Offset>>
        get() = _animateValue

    fun setImageToWrapCropBounds(
        imageRect: Rect,
        sudokuRect: Rect,
        scale: Float,
        offset: Offset
    ) {
        viewModelScope.launch {
            // The user's gesture is applied as scale first, then offset; the order matters because
            // scaling through centerScale does not move the centre, while the offset does.
            val newImageRect = imageRect.centerScale(scale).translate(offset)
            // 图片不能填充裁剪区域时
            if (newImageRect.contains(sudokuRect).not()) {
                // 1. 移动到中心
                val centerImageRect = newImageRect.translate(
                    sudokuRect.center - newImageRect.center
                )

                // On the path where the centred image already covers the frame, this stays 1, so
                // only an offset is corrected.
                var scaleVal = 1f
                val offsetVal: Offset
                // 1.1 移动到中心后可以完全填充 直接计算位移
                if (centerImageRect.contains(sudokuRect)) {
                    // The centred rect only tests coverage; the offset is still computed from
                    // newImageRect, the rect the user actually left on screen.
                    offsetVal = newImageRect.processIndents(sudokuRect)
                } else {
                    // 1.x 移动到中心后 用最小缩放比例放大到完全填充
                    // 1.x 取 newImageRect 中心为缩放基准点
                    scaleVal = maxOf(
                        sudokuRect.width / centerImageRect.width,
                        sudokuRect.height / centerImageRect.height
                    )
                    // 1.x 缩放中计算完全填充位移
                    offsetVal = newImageRect.centerScale(scaleVal).processIndents(sudokuRect)
                }
                // 3. 完全填充的 imageRect
                _imageRect = newImageRect.centerScale(scaleVal).translate(offsetVal)
                // 4. 返回 AnimateValue
                _animateValue.emit(scaleVal to offsetVal)
            } else {
                // 完全填充的 imageRect
                _imageRect = newImageRect
            }
            // Stored on both branches, so process always crops against the frame paired with the
            // last stored image rect.
            _sudokuRect = sudokuRect
        }
    }

    private val _processing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val processing: StateFlow<Boolean>
        get() = _processing

    private val _previewState: MutableStateFlow<List<Bitmap>> = MutableStateFlow(emptyList())
    val previewState: StateFlow<List<Bitmap>>
        get() = _previewState

    fun process(picture: String, sudoku: Sudoku) {
        viewModelScope.launch(handler) {
            if (::_imageRect.isInitialized && ::_sudokuRect.isInitialized) {
                val bitmap = BitmapFactory.decodeFile(picture)
                // Bitmap pixels per layout unit along each axis, e.g. a 4000 px wide photo shown
                // 1000 units wide gives 4.
                val widthScale = bitmap.width / _imageRect.width
                val heightScale = bitmap.height / _imageRect.height

                // Bitmap pixels per layout unit. The smaller ratio is used so the crop lies inside
                // the bitmap when aspect ratios differ slightly.
                val scale = minOf(widthScale, heightScale)

                val matrix = Matrix()
                val imageRectF = _imageRect.toAndroidRectF()
                val sudokuRectF = _sudokuRect.toAndroidRectF()


                // Both rects are scaled by the same factor about the same pivot, so the gap
                // between them grows by exactly that factor and becomes a pixel distance inside
                // the bitmap.
                matrix.setScale(
                    scale,
                    scale,
                    _imageRect.center.x,
                    _imageRect.center.y
                )

                matrix.mapRect(imageRectF)
                matrix.mapRect(sudokuRectF)

                // Frame edge minus image edge is the crop origin in bitmap pixels; e.g. a frame
                // 100 units right of the image edge at scale 4 starts at x = 400.
                val translateX = (sudokuRectF.left - imageRectF.left)
                val translateY = (sudokuRectF.top - imageRectF.top)

                val cropped = Bitmap.createBitmap(
                    bitmap,
                    translateX.roundToInt(),
                    translateY.roundToInt(),
                    sudokuRectF.width().roundToInt(),
                    sudokuRectF.height().roundToInt()
                )
                // Tiles are cut from the crop, so their size follows the frame's pixel size, not
                // the photo's.
                _previewState.emit(splitIntoTiles(cropped, sudoku))
            } else {
                // Reached when process runs before any bounds were stored.
                _messageState.emit("保存出现问题...")
            }

        }
    }

    /**
     * Tiles are square, sized from the crop width, and index it fills rows left to right, with
     * column it % columns and row it / columns. Integer division drops leftover pixels, e.g. width
     * 1001 split in three gives 333, so the last column ends at 999.
     */
    private fun splitIntoTiles(multiPicture: Bitmap, sudoku: Sudoku): List<Bitmap> {
        return when (sudoku) {
            // Two still uses a height of tileSize, half the width, so it takes the top square of each
            // half.
            Sudoku.Two -> {
                // 两宫格 通过中间分割
                val tileSize = multiPicture.width / 2
                List(sudoku.count) {
                    Bitmap.createBitmap(
                        multiPicture,
                        it * tileSize,
                        0,
                        tileSize,
                        tileSize
                    )
                }
            }
            Sudoku.Three -> {
                val tileSize = multiPicture.width / 3
                List(sudoku.count) {
                    Bitmap.createBitmap(
                        multiPicture,
                        it * tileSize,
                        0,
                        tileSize,
                        tileSize
                    )
                }
            }
            // Two columns: index 3 lands at column 1, row 1, the bottom-right square.
            Sudoku.Four -> {
                val tileSize = multiPicture.width / 2
                List(sudoku.count) {
                    Bitmap.createBitmap(
                        multiPicture,
                        (it % 2) * tileSize,
                        (it / 2) * tileSize,
                        tileSize,
                        tileSize
                    )
                }
            }
            // Three columns over two rows: index 4 lands at x = tileSize, y = tileSize.
            Sudoku.Six -> {
                val tileSize = multiPicture.width / 3
                List(sudoku.count) {
                    Bitmap.createBitmap(
                        multiPicture,
                        (it % 3) * tileSize,
                        (it / 3) * tileSize,
                        tileSize,
                        tileSize
                    )
                }
            }
            Sudoku.Nine -> {
                val tileSize = multiPicture.width / 3
                List(sudoku.count) {
                    Bitmap.createBitmap(
                        multiPicture,
                        (it % 3) * tileSize,
                        (it / 3) * tileSize,
                        tileSize,
                        tileSize
                    )
                }
            }
        }
    }


    /**
     * An empty list is the state that means no preview is shown.
     */
    fun dismissPreview() {
        viewModelScope.launch {
            _previewState.emit(emptyList())
        }
    }

    private val _saveState: MutableStateFlow<Process> = MutableStateFlow(Process.Ready)
    val saveState: StateFlow<Process>
        get() = _saveState

    /**
     * Writes one PNG per tile in previewState, named by the current time plus the tile index so
     * tiles saved in the same run get distinct names. Any throwable stops the loop, leaves files
     * already written in place, emits Fail, and returns before Success.
     */
    fun savePreview(context: Context) {
        viewModelScope.launch(handler) {
            _saveState.emit(Process.Processing("保存中..."))
            try {
                _previewState.value.forEachIndexed { index, bitmap ->
                    val file = createDCIMPng("${System.currentTimeMillis()}_${index}")
                    // PNG is lossless, so the quality value 100 has no effect; use closes the
                    // stream even if compress throws.
                    FileOutputStream(file).use { output ->
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            output
                        )
                    }
                    context.scanFile(file.absolutePath)
                }
            } catch (e: Throwable) {
                _saveState.emit(Process.Fail("保存失败..."))
                return@launch
            }
            _saveState.emit(Process.Success("保存成功..."))
        }
    }
}
