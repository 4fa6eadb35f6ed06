package com.gartadex.lr.host

import android.graphics.Bitmap
import android.graphics.Color
import android.media.FaceDetector
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's face finder for the Robolectric host, which lacks its native code: reports one face
 * when at least 2% of the pixels have a skin tone, else none.
 */
@Implements(FaceDetector::class)
class FaceDetectorHost {
    @Implementation
    fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val skin = pixels.count {
            val r = Color.red(it); val g = Color.green(it); val b = Color.blue(it)
            r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15
        }
        return if (skin * 50 >= pixels.size && faces.isNotEmpty()) 1 else 0
    }
}
