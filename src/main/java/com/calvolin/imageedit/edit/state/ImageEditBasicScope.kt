/*
 * Loads a picked image, keeps a history of edited bitmaps as PNG files, rebuilds small filter
 * previews and saves the current bitmap to the shared image collection. State lives in abstract
 * properties that the implementer supplies. The launching methods run on Dispatchers.IO in this
 * scope and set processing for the length of each job. decodeImage sets up the working bitmaps and
 * the first history entry. applyCache either records a new bitmap from processBitmap or, when
 * processType is None, exports currentBitmap. updateCurrentBitmap reloads the history entry at
 * imageCachePosition.
 */
package com.calvolin.imageedit.edit.state

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.exifinterface.media.ExifInterface
import com.calvolin.imageedit.edit.filter.GPUImageFilterFactory
import com.calvolin.imageedit.edit.filter.ImageFilter
import com.calvolin.imageedit.tools.createPNG
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

interface ImageEditBasicScope : CoroutineScope {

    fun applyCache(processBitmap: suspend () -> Bitmap, processCancel: () -> Unit) {
        launch(Dispatchers.IO) {
            processing = true
            if (processType == ProcessType.None) {
                downloadCache()
                processing = false
            } else {
                val newBitmap = processBitmap()
                // If processBitmap hands back a bitmap equal to currentBitmap, nothing is written
                // to history and only processType is reset.
                if (newBitmap == currentBitmap) {
                    processType = ProcessType.None
                    processing = false
                } else {
                    updateFilterPreview(newBitmap)
                    updateCacheList(newBitmap)
                    // processCancel runs after the new bitmap is already in the previews and the
                    // history, and before currentBitmap is replaced.
                    processCancel()
                    processType = ProcessType.None
                    currentBitmap = newBitmap
                    processing = false
                }
            }
        }
    }

    fun decodeImage(uri: Uri) {
        launch(Dispatchers.IO) {
            processing = true
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds this returns no bitmap. It only reads the size, and it
            // consumes the stream, so the decode below opens a new one. Each stream is closed.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            // Downsample images wider than 2160px
            options.inSampleSize = if (options.outWidth > 2160F) (options.outWidth / 1080F).toInt() else 1
            options.inJustDecodeBounds = false
            // If the stream cannot be opened or decoding fails, the job clears processing and
            // leaves all state untouched.
            val newBitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: run {
                    processing = false
                    return@launch
                }
            // The EXIF orientation is read from a fresh stream, and 0 is used when none can be
            // opened.
            val degree = context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).rotationDegrees
            } ?: 0
            if (degree != 0) {
                val matrix = Matrix().apply {
                    postRotate(degree.toFloat())
                }
                // A 90 or 270 degree matrix swaps width and height in the rotated copy.
                Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.width, newBitmap.height, matrix, true)
            } else {
                newBitmap
            }.also {
                // All four working bitmaps start as the same instance.
                currentBitmap = it
                filterBitmap = currentBitmap
                styleBitmap = currentBitmap
                segmenterBitmap = currentBitmap
                updateFilterPreview(it)
                updateCacheList(it)
                processing = false
            }
        }
    }

    val Bitmap.intSize: IntSize
        get() = IntSize(
            width = width,
            height = height
        )

    /**
     * imageCachePosition must already point at an existing entry. Only currentBitmap and the
     * previews change, and the !! throws if the file does not decode.
     */
    fun updateCurrentBitmap() {
        launch(Dispatchers.IO) {
            processing = true
            File(imageCacheList[imageCachePosition]).let {
                BitmapFactory.decodeStream(FileInputStream(it))!!
            }.also {
                currentBitmap = it
                updateFilterPreview(it)
                processing = false
            }
        }
    }

    fun getImageIntSize(
        boxIntSize: IntSize,
        bitmapIntSize: IntSize
    ): IntSize =
        if (boxIntSize != IntSize.Zero && bitmapIntSize != IntSize.Zero) {
            val boxRatio = boxIntSize.width.toFloat() / boxIntSize.height
            val bitmapRatio = bitmapIntSize.width.toFloat() / bitmapIntSize.height
            if (bitmapRatio >= boxRatio) {
                IntSize(
                    width = boxIntSize.width,
                    height = (boxIntSize.width / bitmapRatio).roundToInt()
                )
            } else {
                IntSize(
                    width = (boxIntSize.height * bitmapRatio).roundToInt(),
                    height = boxIntSize.height
                )
            }
        } else {
            IntSize.Zero
        }

    suspend fun updateCacheList(bitmap: Bitmap) {
        // With 5 entries at position 2, entries 4 and 3 are removed and their files deleted. The
        // new PNG then goes at index 3, which becomes the position.
        if (imageCachePosition < imageCacheList.lastIndex) {
            for (i in imageCacheList.lastIndex downTo imageCachePosition + 1) {
                val path = imageCacheList.removeAt(i)
                File(path).delete()
            }
        }
        val cache = context.createPNG()
        // PNG is lossless, so the quality argument is ignored.
        FileOutputStream(cache).use { bitmap.compress(Bitmap.CompressFormat.PNG, 0, it) }
        imageCacheList.add(cache.absolutePath)
        imageCachePosition = imageCacheList.lastIndex
    }

    suspend fun updateFilterPreview(bitmap: Bitmap) {
        // The preview is 100px wide with its height scaled by the same factor, so 4000x3000
        // becomes 100x75.
        Bitmap.createScaledBitmap(
            bitmap,
            100,
            (100F / bitmap.width * bitmap.height).roundToInt(),
            true
        ).also {
            // The list is emptied first, so it only ever holds previews built from the latest
            // bitmap.
            if (!filterPreviewList.isEmpty()) {
                filterPreviewList.clear()
            }
            filterPreviewList.addAll(filterFactory.createImageFilters(bitmap = it))
        }
    }

    /**
     * If insert returns null, nothing is written and downloadUri keeps its old value.
     */
    private fun downloadCache() {
        context.contentResolver.also {
            val mediaContentUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
            ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "PS${System.currentTimeMillis()}.png")
                // From API 29 the entry stays pending until the PNG is written, then it is cleared
                // to 0; earlier versions have no pending column.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.IS_PENDING, 1)
            }.also { contentValues ->
                it.insert(mediaContentUri, contentValues)?.also { uri ->
                    it.openFileDescriptor(uri, "w", null)?.use { parcelFileDescriptor ->
                        FileOutputStream(parcelFileDescriptor.fileDescriptor).also { fileOutputStream ->
                            currentBitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream)
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.clear()
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        it.update(uri, contentValues, null, null)
                    }
                    downloadUri = uri
                }
            }
        }
    }

    val exceptionHandler: CoroutineExceptionHandler

    val context: Context

    val imageDpSize: DpSize

    /**
     * Set true at the start of each launched job and false when it finishes.
     */
    var processing: Boolean

    /**
     * None makes applyCache export instead of process, and a commit sets it back to None.
     */
    var processType: ProcessType

    var filterBitmap: Bitmap

    var currentBitmap: Bitmap

    var segmenterBitmap: Bitmap

    var styleBitmap: Bitmap

    val filterFactory: GPUImageFilterFactory

    /**
     * Index into imageCacheList of the entry currentBitmap came from.
     */
    var imageCachePosition: Int

    /**
     * Absolute paths of the history PNGs, oldest first.
     */
    val imageCacheList: MutableList<String>

    val filterPreviewList: MutableList<ImageFilter>

    var downloadUri: Uri?
}
