/*
 * Creates files and paths in public storage and in the app caches, naming them by the current time
 * in milliseconds, and turns document Uris into file-system paths. The create functions make the
 * directory and an empty file, while the obtain functions make only the directory. uriToPath
 * either builds a path from the provider's document id or queries the DATA column, and returns an
 * empty string when it finds no path.
 */
package com.gartadex.lr.tools

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContentUris
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import java.io.File
import java.io.IOException

fun createDCIMPng(): File {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    // createNewFile leaves an existing file in place and returns false, so two calls in the same
    // millisecond return the same file.
    return File(dir, "${System.currentTimeMillis()}.png").also { it.createNewFile() }
}

@Throws(IOException::class)
fun createDCIMPng(name: String): File {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return File(dir, "${name}.png").also { it.createNewFile() }
}

@Throws(IOException::class)
fun createMp3(): File {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return File(dir, "${System.currentTimeMillis()}.mp3").also { it.createNewFile() }
}

@Throws(IOException::class)
fun createFile(extension: String): File {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return File(dir.absolutePath + "/" + System.currentTimeMillis() + "." + extension).also { it.createNewFile() }
}

/**
 *  路径不能重复
 */
fun obtainNewMp3Path(): String {
    // Only the directory is created; the caller must create the file at the returned path.
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return dir.absolutePath + "/" + System.currentTimeMillis() + ".mp3"
}

fun obtainNewMp3Path(name: String): String {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return dir.absolutePath + "/" + name + ".mp3"
}

fun obtainNewAudioPath(extension: String): String {
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return dir.absolutePath + "/" + System.currentTimeMillis() + "." + extension
}

fun Context.scanFile(filePath: String) {
    // Passes a wildcard MIME type and no completion callback, so no result is reported.
    MediaScannerConnection.scanFile(this, arrayOf(filePath), arrayOf("*/*"), null)
}

@SuppressLint("NewApi")
fun Context.uriToPath(uri: Uri): String {
    // Non-document Uris, including plain file Uris, skip every branch and yield an empty string.
    if (DocumentsContract.isDocumentUri(this, uri)) {
        var contentUri: Uri? = null
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        when (uri.authority) {
            "com.android.externalstorage.documents" -> {

                val docId = DocumentsContract.getDocumentId(uri)
                // A document id like "primary:Music/a.mp3" gives "<external storage>/Music/a.mp3".
                // The volume part before the colon is ignored, and an id without a colon throws.
                val split = docId.split(":").toTypedArray()
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
            "com.android.providers.downloads.documents" -> {
                // First tries the display name as a file in the Download folder; if the query
                // returns nothing, it falls back to the numeric document id.
                val path = contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val displayName = cursor.getString(0)
                            Environment.getExternalStorageDirectory()
                                .toString() + "/Download/" + displayName
                        } else {
                            null
                        }
                    }
                if (path != null && !TextUtils.isEmpty(path)) {
                    return path
                }
                // A non-numeric id makes Long.valueOf throw here, outside the try below.
                val id = DocumentsContract.getDocumentId(uri)
                contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(id)
                )
            }
            "com.android.providers.media.documents" -> {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                // Any other type leaves contentUri null, so the !! below throws inside the try and
                // the result is an empty string; unknown authorities end the same way.
                contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                selection = "_id=?"
                // The part after the colon is the row id matched by the selection.
                selectionArgs = arrayOf(split[1])
            }
        }

        if ("content".equals(uri.scheme, ignoreCase = true)) {
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            try {
                val cursor = contentResolver.query(contentUri!!, projection, selection, selectionArgs, null)
                    ?: return ""
                val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                if (cursor.moveToFirst()) {
                    val path = cursor.getString(columnIndex)
                    cursor.close()
                    return path!!
                }
            } catch (e: Exception) {
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path!!
        }
    }
    return ""
}

fun Context.createCachePng(): File {
    val file = File(cacheDir, "${System.currentTimeMillis()}.png")
    file.createNewFile()
    return file
}

fun Context.obtainAudioCachePath(suffix: String): String {
    // mkdir creates only the audios folder, not any missing parents.
    val cacheDir = File(externalCacheDir, "audios")
    if (!cacheDir.isDirectory) {
        cacheDir.mkdir()
    }
    return cacheDir.absolutePath + "/" + System.currentTimeMillis() + "." + suffix
}
