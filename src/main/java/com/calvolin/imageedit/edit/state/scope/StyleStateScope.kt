/*
 * Applies one of the styleList images to currentBitmap with a TensorFlow Lite prediction and
 * transfer model pair. stylePick launches the work in the implementer's coroutine scope and stores
 * the result in styleBitmap, which styleCacheBitmap returns. styleCancel clears the selection and
 * sets processType to None. The processing flag makes stylePick ignore picks while a job is marked
 * running.
 */
package com.calvolin.imageedit.edit.state.scope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calvolin.imageedit.edit.state.ProcessType
import com.gartadex.lr.ml.StylePredict
import com.gartadex.lr.ml.StyleTransfer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.tensorflow.lite.support.image.TensorImage

interface StyleStateScope : CoroutineScope {

    val context: Context

    var styleBitmap: Bitmap

    var processing: Boolean

    var processType: ProcessType

    val stylePredict: StylePredict
    val styleTransfer: StyleTransfer

    val stylePredictList: List<Int>

    var stylePredictIndex: Int

    var currentBitmap: Bitmap

    fun styleCacheBitmap(): Bitmap {
        return styleBitmap
    }

    fun styleCancel() {
        stylePredictIndex = -1
        processType = ProcessType.None
    }

    /**
     * An out-of-range index, such as -1 or 26, clears the selection and shows currentBitmap
     * unstyled instead of launching.
     */
    fun stylePick(index: Int) {
        if (processing) return

        styleList.getOrNull(index)?.let { styleRes ->
            stylePredictIndex = index
            launch(Dispatchers.Default) {
                processing = true

                val styleImage =
                    TensorImage.fromBitmap(BitmapFactory.decodeResource(context.resources, styleRes))

                // The style image is reduced to a bottleneck tensor, which the transfer model
                // applies to currentBitmap. Its output is then scaled so styleBitmap matches
                // currentBitmap's dimensions.
                val stylePredictResult = stylePredict
                    .process(styleImage)

                val styledImage = styleTransfer.process(
                    TensorImage.fromBitmap(currentBitmap),
                    stylePredictResult.styleBottleneckAsTensorBuffer
                )

                val bmp = styledImage.styledImageAsTensorImage.bitmap

                styleBitmap = Bitmap.createScaledBitmap(
                    bmp,
                    currentBitmap.width,
                    currentBitmap.height,
                    true
                )

                processing = false
            }
        } ?: kotlin.run {
            stylePredictIndex = -1
            styleBitmap = currentBitmap
        }
    }
}
