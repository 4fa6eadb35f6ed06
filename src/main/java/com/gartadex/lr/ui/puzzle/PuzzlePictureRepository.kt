/*
 * Reads the device's external image collection from MediaStore into PuzzlePicture records, newest
 * modification first. obtainBitmaps separately loads given file paths into bitmaps through Coil.
 */
package com.gartadex.lr.ui.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

import androidx.core.graphics.drawable.toBitmap

import coil.ImageLoader
import coil.request.ImageRequest

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PuzzlePictureRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    fun obtainAllPictures(): List<PuzzlePicture> {
        val pictures = mutableListOf<PuzzlePicture>()
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED
            ),
            null,
            null,
            MediaStore.Images.Media.DATE_MODIFIED
        )
        cursor?.apply {
            if (moveToFirst()) {
                do {
                    val path = getString(getColumnIndex(MediaStore.Images.Media.DATA))
                    val dateAdded = getLong(getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                    val dateModified =
                        getLong(getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))
                    // A row with a null DATA column throws here, aborting the whole scan.
                    pictures.add(PuzzlePicture(path!!, dateAdded, dateModified))
                } while (moveToNext())
                close()
            }
        }
        // Lists of zero or one element need no sort.
        if (pictures.size > 1) {
            pictures.sortByDescending { it.dateModified }
        }
        return pictures
    }

    /**
     * Output has one entry per input path, in the same order; an entry is null when Coil yields no
     * drawable.
     */
    suspend fun obtainBitmaps(pictures: List<String>): List<Bitmap?> {
        val imageLoader = ImageLoader(context)
        val bitmaps = mutableListOf<Bitmap?>()
        for (p in pictures) {
            val request = ImageRequest.Builder(context)
                .data("file://$p")
                .build()
            bitmaps.add(imageLoader.execute(request).drawable?.toBitmap())
        }
        return bitmaps
    }
}
