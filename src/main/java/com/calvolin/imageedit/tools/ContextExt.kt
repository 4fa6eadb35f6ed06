/*
 * Helpers that create image files in the app's external cache directory and share an image through
 * the system chooser. Each create function builds the name plus extension (by default "PS"
 * followed by the current milliseconds), creates the file only when no regular file exists there,
 * and returns it, so an existing file is reused with its contents.
 */
package com.calvolin.imageedit.tools

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File
import java.io.IOException

@Throws(IOException::class)
fun Context.createJPG(name: String = "PS${System.currentTimeMillis()}"): File {
    val file = File(externalCacheDir, "$name.jpg")
    if (!file.isFile) {
        file.createNewFile()
    }
    return file
}

fun Context.createPNG(name: String = "PS${System.currentTimeMillis()}"): File {
    val file = File(externalCacheDir, "$name.png")
    if (!file.isFile) {
        file.createNewFile()
    }
    return file
}

@Throws(IOException::class)
fun Context.createWebP(name: String = "PS${System.currentTimeMillis()}"): File {
    val file = File(externalCacheDir, "$name.webp")
    if (!file.isFile) {
        file.createNewFile()
    }
    return file
}

/**
 * 分享图片
 */
fun Context.shareImage(uri: Uri) {
    Intent().apply {
        action = Intent.ACTION_SEND_MULTIPLE
        // ACTION_SEND_MULTIPLE expects an ArrayList in EXTRA_STREAM, so the single Uri is wrapped
        // in a one-element list.
        putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
        type = "image/png"
        startActivity(Intent.createChooser(this, "分享编辑图片"))
    }
}
