/*
 * Keeps an in-memory list of image rows, each tied to a file in the public Pictures directory, and
 * serves them as a content provider registered under the media store authority. Inserts add a row
 * with a fresh id and a rising add time, and writes reach the row's file through openFile. Queries
 * drop pending rows, sort by add time, page with an offset and a limit, and build a cursor from
 * the requested columns. Rows last only as long as the provider instance, so each install starts
 * with an empty list while files already on disk stay.
 */
package com.gartadex.lr.host

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for the Robolectric host, which has none: image rows backed by files,
 * answering the queries, inserts, updates and file opens the app makes on
 * MediaStore.Images.Media.
 */
class MediaStoreHost : ContentProvider() {
    /**
     * The added time is in milliseconds; a nonzero pending value hides the row from every query
     * until update sets it back to zero.
     */
    private class Row(val id: Long, val file: File, var name: String, val added: Long, var pending: Int)

    private val rows = mutableListOf<Row>()
    /**
     * Resolved on each use and created if missing, so an insert can name a file in it before
     * anything has written there.
     */
    private val dir: File
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }

    override fun onCreate() = true

    override fun getType(uri: Uri) = "image/*"

    /**
     * Selection and args are ignored, and paging is read out of the sort string: "date_added DESC
     * LIMIT 10 OFFSET 20" gives descending order, offset 20 and limit 10, with rows ordered by
     * added time whatever column the string names.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val limit = sortOrder?.let { Regex("LIMIT (\\d+)").find(it)?.groupValues?.get(1)?.toInt() } ?: Int.MAX_VALUE
        val offset = sortOrder?.let { Regex("OFFSET (\\d+)").find(it)?.groupValues?.get(1)?.toInt() } ?: 0
        return cursor(uri, projection, sortOrder?.contains("DESC") == true, offset, limit)
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancel: CancellationSignal?): Cursor {
        // A bundle that carries a SQL sort order, or carries no offset, takes the string path with
        // that sort order (null gives ascending and unpaged); only a bundle with an offset and no
        // SQL sort order reads the direction, offset and limit keys.
        if (queryArgs?.containsKey(ContentResolver.QUERY_ARG_SQL_SORT_ORDER) == true || queryArgs?.containsKey(ContentResolver.QUERY_ARG_OFFSET) != true) {
            return query(uri, projection, null, null, queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER))
        }
        val descending = queryArgs.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
        return cursor(uri, projection, descending, queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET), queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT, Int.MAX_VALUE))
    }

    private fun cursor(uri: Uri, projection: Array<String>?, descending: Boolean, offset: Int, limit: Int): Cursor {
        // With no projection, only the id and the file path are returned.
        val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        // An item uri such as .../media/3 selects row 3; the collection uri ends in the
        // non-numeric segment "media", which gives null and so every row.
        val id = uri.lastPathSegment?.toLongOrNull()
        // Example: four rows added at t, t+1s, t+2s and t+3s, read descending with offset 1 and
        // limit 2, yield the rows added at t+2s and t+1s.
        val chosen = rows.filter { it.pending == 0 && (id == null || it.id == id) }
            .sortedBy { it.added }.let { if (descending) it.reversed() else it }
            .drop(offset).take(limit)
        return MatrixCursor(columns).apply {
            // Each row's values follow the projection's column order, which is the order addRow
            // expects.
            chosen.forEach { row -> addRow(columns.map { value(row, it) }) }
        }
    }

    /**
     * Columns this store does not model come back as null.
     */
    private fun value(row: Row, column: String): Any? = when (column) {
        MediaStore.Images.Media._ID -> row.id
        MediaStore.Images.Media.DATA -> row.file.absolutePath
        MediaStore.Images.Media.DISPLAY_NAME -> row.name
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> row.file.parentFile?.name
        // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds, as the
        // media store defines them.
        MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED -> row.added / 1000
        MediaStore.Images.Media.DATE_TAKEN -> row.added
        // Zero until the file has been written.
        MediaStore.Images.Media.SIZE -> row.file.length()
        else -> null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // With no display name, the row is named from the current row count, for example IMG2.jpg
        // for the third insert.
        val name = values?.getAsString(MediaStore.Images.Media.DISPLAY_NAME) ?: "IMG${rows.size}.jpg"
        // Ids start at 1, and each new id is one more than the largest id present.
        val id = (rows.maxOfOrNull { it.id } ?: 0) + 1
        // Each add time is at least 1000 ms past the latest one, so rows inserted within the same
        // millisecond still sort apart and their DATE_ADDED seconds differ.
        val added = maxOf(System.currentTimeMillis(), (rows.maxOfOrNull { it.added } ?: 0) + 1000)
        // Only the row is made here; the file appears when something writes it, through openFile
        // or directly.
        rows += Row(id, File(dir, name), name, added, values?.getAsInteger(MediaStore.Images.Media.IS_PENDING) ?: 0)
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val row = rows.find { it.id == ContentUris.parseId(uri) } ?: return 0
        // Only IS_PENDING is applied and other values are ignored, yet a found row still counts as
        // one row updated.
        values?.getAsInteger(MediaStore.Images.Media.IS_PENDING)?.let { row.pending = it }
        return 1
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // The row is removed but its file stays on disk.
        return if (rows.removeAll { it.id == ContentUris.parseId(uri) }) 1 else 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // An id with no row makes first throw NoSuchElementException.
        val row = rows.first { it.id == ContentUris.parseId(uri) }
        // parseMode turns "w" into write, create and truncate, so the resolver's openOutputStream
        // creates the row's file.
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode))
    }

    companion object {
        /** Registers the media store and puts [count] photos in it, newest last; returns their uris. */
        fun install(context: Context, count: Int = 4): List<Uri> {
            // Registers a new provider instance, so the resolver routes media store calls to it
            // and its row list starts empty.
            val provider = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
            val colours = intArrayOf(Color.rgb(200, 60, 60), Color.rgb(60, 160, 80), Color.rgb(60, 90, 200), Color.rgb(220, 180, 40))
            return (0 until count).map { i ->
                val uri = provider.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "photo$i.jpg")
                })
                // Colours cycle every four photos, so photo 4 is red again; the JPEG goes through
                // the resolver to openFile and is written at quality 90.
                context.contentResolver.openOutputStream(uri)!!.use { photo(colours[i % colours.size], i).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                uri
            }
        }

        /** A 480x360 photo: a coloured ground with a white disc whose place differs per photo. */
        fun photo(colour: Int, index: Int): Bitmap {
            val bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawColor(colour)
                // The disc's centre x is 120 + 80*index, giving 120, 200, 280 and 360 for indexes
                // 0 to 3; from index 4 on, the 70 px radius reaches past the 480 px edge.
                drawCircle(120f + 80f * index, 180f, 70f, Paint().apply { color = Color.WHITE; isAntiAlias = true })
            }
            return bitmap
        }
    }
}
