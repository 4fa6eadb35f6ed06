@file:JvmName("ImagePagingSourceKt")

package com.calvolin.imageedit.edit.picker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import androidx.core.os.bundleOf
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Order matters: fetchPage looks up these columns by index 0 to 4. Images have DURATION only from
 * API 29, so below that it is left out.
 */
private val imageProjection: Array<out String> = listOfNotNull(
    MediaStore.Images.Media._ID,
    MediaStore.Images.Media.DISPLAY_NAME,
    MediaStore.Images.Media.DATE_TAKEN,
    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    MediaStore.Images.Media.DURATION.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q }
).toTypedArray()

@WorkerThread
fun Context.createCursor(limit: Int, offset: Int): Cursor? {
    val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // From API 30, offset and limit go as query arguments (the media provider ignores them
    // before); earlier versions append LIMIT and OFFSET to the sort order string.
    val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Both branches sort newest DATE_ADDED first, so every offset counts into the same order.
        this.contentResolver.query(
            imagesUri,
            imageProjection,
            bundleOf(
                // 偏移
                ContentResolver.QUERY_ARG_OFFSET to offset,
                // 一页查询的数量
                ContentResolver.QUERY_ARG_LIMIT to limit,
                // 字段名，对应查询的 columns
                ContentResolver.QUERY_ARG_SORT_COLUMNS to
                        arrayOf(MediaStore.Images.Media.DATE_ADDED),
                // 排序
                ContentResolver.QUERY_ARG_SORT_DIRECTION to
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            ),
            null
        )
    } else {
        this.contentResolver.query(
            imagesUri,
            imageProjection,
            null,
            null,
            "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC LIMIT $limit OFFSET $offset",
            null
        )
    }
    // May be null; fetchPage then returns an empty list, which ends paging.
    return cursor
}

@WorkerThread
fun Context.fetchPage(limit: Int, offset: Int): List<ImageMediaItem> {
    val imageList = mutableListOf<ImageMediaItem>()
    val cursor: Cursor? = createCursor(limit, offset)
    // use closes the cursor even if reading a row throws.
    cursor?.use {
        // Throws IllegalArgumentException if a column is missing from the cursor.
        val idColumn = cursor.getColumnIndexOrThrow(imageProjection[0])
        val displayNameColumn = cursor.getColumnIndexOrThrow(imageProjection[1])
        val dateTakenColumn = cursor.getColumnIndexOrThrow(imageProjection[2])
        val bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(imageProjection[3])
        val durationColumn = imageProjection.getOrNull(4)?.let { cursor.getColumnIndexOrThrow(it) }
        while (cursor.moveToNext()) {
            // Get values of columns for a given image.
            val id = cursor.getLong(idColumn)
            val dateTaken = cursor.getLong(dateTakenColumn)
            val name = cursor.getString(displayNameColumn) ?: ""
            // Appends the id to the collection URI, e.g. id 42 gives .../images/media/42.
            val contentUri: Uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id
            )
            val album = cursor.getString(bucketDisplayNameColumn) ?: ""
            // DURATION is read as milliseconds, e.g. 1500 becomes 1.5 seconds; without it, 0.
            val duration = (durationColumn?.let { cursor.getLong(it) } ?: 0L).toDuration(DurationUnit.MILLISECONDS)

            // Stores column values and the contentUri in a local object
            // that represents the media file.
            imageList += ImageMediaItem(
                uri = contentUri,
                dateTaken = dateTaken,
                displayName = name,
                id = id,
                folderName = album,
                duration = duration,
            )
        }
    }
    return imageList
}
