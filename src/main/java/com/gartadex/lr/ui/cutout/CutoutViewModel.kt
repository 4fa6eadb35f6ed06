/*
 * Loads a photo, separates the person from the background with ML Kit selfie segmentation, lets
 * strokes erase more of the result, and writes PNG files. obtainAiImage decodes the image and runs
 * the segmenter, and on success hands a mutable copy and the mask to processBitmap. processBitmap
 * clears background pixels, rotates by the EXIF orientation and publishes the result to
 * imageBitmap. save and saveForegroundCache both read the current imageBitmap value, so they do
 * nothing until a bitmap has been posted. saveForegroundCache also needs imageIntSize and drawPath
 * set by the caller, and it emits the cache file path on foregroundCache.
 */
package com.gartadex.lr.ui.cutout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.createCachePng
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.decodeBitmap
import com.gartadex.lr.tools.scanFile
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import javax.inject.Inject

@HiltViewModel
class CutoutViewModel @Inject constructor() : BaseViewModel() {


    /**
     * The image on show; obtainBitmap and processBitmap replace it, the save methods read it, and
     * the latest post wins.
     */
    private val _imageBitmap = MutableLiveData<Bitmap>()
    val imageBitmap: LiveData<Bitmap>
        get() = _imageBitmap

    /**
     * True while segmentation or a save runs; each path that sets it true posts false when it
     * completes normally, and the segmentation failure listener also posts false.
     */
    private val _processState = MutableLiveData<Boolean>()
    val processState: LiveData<Boolean> = _processState

    /**
     * Posted true after save has written the PNG and passed its path to scanFile.
     */
    private val _save = MutableLiveData<Boolean>()
    val save: LiveData<Boolean> = _save

    /**
     * Built on first use; SINGLE_IMAGE_MODE is the mode for separate still images rather than a
     * camera stream.
     */
    private val segmenter by lazy {
        val  options = SelfieSegmenterOptions.Builder()
            .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
            .build()

        Segmentation.getClient(options)
    }
    override val logger: Logger
        get() = ClayLogger.logger { }


    fun obtainBitmap(image: String) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            val bitmap = decodeBitmap(image)
            _imageBitmap.postValue(bitmap)
        }
    }

    fun obtainAiImage(image: String) {
        _processState.postValue(true)
        val bitmap = decodeBitmap(image)

        val inputImage = InputImage.fromBitmap(bitmap, 0)
        val processTask = segmenter.process(inputImage)
        processTask.addOnSuccessListener {
            // setPixel needs a mutable bitmap, so the mask is applied to an ARGB_8888 copy rather
            // than to the decoded bitmap.
            val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true)
            processBitmap(mutableBitmap,image,it)
        }.addOnFailureListener{
            _processState.postValue(false)
        }
    }

    private fun processBitmap(bitmap: Bitmap,image: String,mask: SegmentationMask){
        val exifInterface = ExifInterface(image)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, -1
        )
        // Missing tags (-1) and flip orientations fall to 0; ROTATE_90 gives 90, which turns a
        // 4000x3000 bitmap into 3000x4000.
        val rotateDegrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
            val confidences = mask.buffer
            // The mask is applied before rotation because the mask's x and y match the unrotated
            // pixels.
            viewModelScope.launch(handler + Dispatchers.IO) {
                // Clear the pixels the mask marks as background
                for (y in 0 until mask.height)  {
                    for (x in 0 until mask.width){
                        // Each relative float read advances the buffer one pixel in row-major
                        // order; the buffer holds foreground confidence, so a confidence of 0.05
                        // gives 0.95 and clears the pixel, while 0.2 gives 0.8 and keeps it.
                        val value = 1-confidences.float
                        if (value>0.9){
                            bitmap.setPixel(x,y,Color.TRANSPARENT)
                        }
                    }
                }
                // Create a matrix for rotation
                val matrix = Matrix().apply { postRotate(rotateDegrees.toFloat()) }

                // Rotate the bitmap
                val rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0, 0, bitmap.width, bitmap.height,
                    matrix,
                    true
                )
                _imageBitmap.postValue(rotatedBitmap)
                _processState.postValue(false)
            }
    }

    //保存图片
    fun save(context: Context) {
        viewModelScope.launch(handler + Dispatchers.IO) {
            // Returns without work if no bitmap has been posted yet.
            val bitmap = _imageBitmap.value ?: return@launch
            _processState.postValue(true)
            val file = createDCIMPng()
            bitmap.apply {
                // Keeps cleared pixels transparent in the PNG; PNG is lossless, so the quality of
                // 100 has no effect.
                setHasAlpha(true)
                FileOutputStream(file).use {
                    copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            context.scanFile(file.absolutePath)
            _processState.postValue(false)
            _save.postValue(true)
        }
    }

    fun saveForegroundCache(context: Context){
        viewModelScope.launch(Dispatchers.IO + handler) {
            val bitmap = _imageBitmap.value ?: return@launch
            _processState.postValue(true)
            val bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888,true)
            // Scales to imageIntSize so that drawPath, recorded in that space, lines up; a zero
            // width or height makes createScaledBitmap throw.
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmapCopy, imageIntSize.width,
                imageIntSize.height, true
            ).asImageBitmap()
            val canvas = Canvas(scaledBitmap)
            // The paint's Clear blend mode erases a 50-pixel round stroke along drawPath, leaving
            // transparency.
            canvas.drawPath(drawPath, paint)
            val file = context.createCachePng()
            scaledBitmap.asAndroidBitmap().apply {
                setHasAlpha(true)
                FileOutputStream(file).use {
                    copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }

            _processState.postValue(false)
            // Collectors receive the cache path; a StateFlow does not notify again when the same
            // value is emitted twice.
            foregroundCache.emit(file.absolutePath)
        }
    }

    /**
     * Erase strokes in the coordinate space of imageIntSize, filled by the caller.
     */
    val drawPath = Path()
    /**
     * Target size for the cache bitmap; it must be set before saveForegroundCache is called.
     */
    var imageIntSize = IntSize.Zero
    private val paint = Paint().apply {
        this.style = PaintingStyle.Stroke
        this.strokeCap = StrokeCap.Round
        this.strokeJoin = StrokeJoin.Round
        this.strokeWidth = 50f
        this.alpha = 0f
        this.blendMode = BlendMode.Clear
    }

    /**
     * Holds the path of the last cache PNG written.
     */
    val foregroundCache = MutableStateFlow("")
}
