/*
 * Runs on-device TensorFlow Lite models that restyle a photo, and saves the results as PNG files.
 * For style transfer, one model turns a style image from assets into a style bottleneck tensor,
 * and a second model applies that tensor to the decoded photo. A third model cartoonizes the photo
 * instead. Both results are scaled back to the photo's size.
 */
package com.gartadex.lr.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.gartadex.lr.ml.CartoonGanModel
import com.gartadex.lr.ml.StylePredict
import com.gartadex.lr.ml.StyleTransfer
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.decodeBitmap
import com.gartadex.lr.tools.scanFile
import com.gartadex.lr.ui.style.StylePicture
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

@Singleton
class TensorflowRepository @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Lazy initialization loads each model on its first use and reuses it afterwards. Kotlin's
     * default by lazy is synchronized, so concurrent first calls create one instance.
     */
    private val predictModel by lazy {
        StylePredict.newInstance(context)
    }

    private val transferModel by lazy {
        StyleTransfer.newInstance(context)
    }

    private val cartoonModel by lazy {
        CartoonGanModel.newInstance(context)
    }

    private val styles = List(26) {
        StylePicture("file:///android_asset/styles/style${it}.jpg",
            "styles/style${it}.jpg")
    }

    fun obtainStylePicture(originPicture: String, stylePicture: String): Bitmap {
        // 获取风格图片的风格数据
        val styleImage: TensorImage =
            TensorImage.fromBitmap(BitmapFactory.decodeStream(context.assets.open(stylePicture)))
        val outputs: StylePredict.Outputs = predictModel.process(styleImage)
        val styleBottleneck: TensorBuffer = outputs.styleBottleneckAsTensorBuffer

        // 获取原图风格迁移的结果，并缩放回原图尺寸
        val bitmap = decodeBitmap(originPicture)
        val contentImage: TensorImage = TensorImage.fromBitmap(bitmap)
        val result: StyleTransfer.Outputs = transferModel.process(contentImage, styleBottleneck)
        // The model's output bitmap is scaled with filtering back to the decoded photo's width and
        // height.
        return Bitmap.createScaledBitmap(result.styledImageAsTensorImage.bitmap, bitmap.width,
            bitmap.height, true)
    }

    fun obtainCartoon(originPicture: String): Bitmap {
        // 动漫人物风格迁移，并缩放回原图尺寸
        val bitmap = decodeBitmap(originPicture)
        val image: TensorImage = TensorImage.fromBitmap(bitmap)
        val outputs = cartoonModel.process(image)
        return Bitmap.createScaledBitmap(outputs.cartoonizedImageAsTensorImage.bitmap,
            bitmap.width, bitmap.height, true)
    }

    fun savePicture(bitmap: Bitmap) {
        val pictureFile: File = createDCIMPng()
        FileOutputStream(pictureFile).use {
            // PNG is lossless, so Android ignores the quality value 100. The use block closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        context.scanFile(pictureFile.absolutePath)
    }

    fun obtainStyles() = styles
}
