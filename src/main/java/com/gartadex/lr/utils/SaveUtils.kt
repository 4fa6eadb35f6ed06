package com.gartadex.lr.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

object SaveUtils {
    /** Writes the bitmap as <dir>/<name>.jpg, making the folder as needed. */
    @JvmStatic
    fun savePhotoToSDCard(context: Context, bitmap: Bitmap?, dir: String, name: String): File? {
        bitmap ?: return null
        val folder = File(dir).apply { mkdirs() }
        val file = File(folder, "$name.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** What the view shows, drawn into a bitmap of its size. */
    @JvmStatic
    fun getViewBitmap(view: View?): Bitmap {
        view!!
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
