/*
 * Captures a still photo with CameraX into a JPEG named after the current time, then registers it
 * with the media scanner and passes its URI to the caller. takePicture picks the folder with
 * getOutputDirectory, names the file with createFile, and gets mirroring metadata from
 * getOutputFileOptions before handing the request to CameraX.
 */
package com.gartadex.lr.ui.camera

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.net.toFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * SimpleDateFormat pattern rather than a literal name; the milliseconds field separates shots
 * taken within the same second.
 */
internal const val FILENAME = "yyyy-MM-dd-HH-mm-ss-SSS"

internal const val PHOTO_EXTENSION = ".jpg"

internal fun ImageCapture.takePicture(
    context: Context,
    lensFacing: Int,
    onImageCaptured: (Uri, Boolean) -> Unit,
    onError: (ImageCaptureException) -> Unit
) {
    val photoFile = createFile(context.getOutputDirectory(), FILENAME, PHOTO_EXTENSION)
    val outputOptions = getOutputFileOptions(lensFacing, photoFile)
    // A new single-thread executor is made on each call, so both callbacks run off the main thread
    // and callers must switch threads for UI work.
    takePicture(
        outputOptions,
        Executors.newSingleThreadExecutor(),
        object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                onError(exception)
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // When CameraX gives no saved URI, the file's own URI is used; toFile below needs
                // a file-scheme URI.
                val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(savedUri.toFile().absolutePath),
                    arrayOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension(savedUri.toFile().extension))
                ) { _, _ -> }
                // The flag passed with the URI is false on this path.
                onImageCaptured(savedUri, false)
            }
        }
    )
}

internal fun getOutputFileOptions(lensFacing: Int, photoFile: File): ImageCapture.OutputFileOptions {
    // Mirror photos taken with the front camera
    val metadata = ImageCapture.Metadata().apply {
        // Any lensFacing other than front leaves the image unmirrored.
        isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
    }
    return ImageCapture.OutputFileOptions
        .Builder(photoFile)
        .setMetadata(metadata).build()
}

internal fun createFile(baseFolder: File, format: String, extension: String): File {
    // The fixed locale keeps the name format independent of the device locale.
    val dateFormat = SimpleDateFormat(format, Locale.CHINA)
    val timestamp = dateFormat.format(System.currentTimeMillis())
    return File(baseFolder, "$timestamp$extension")
}

internal fun Context.getOutputDirectory(): File {
    // The mkdirs result is ignored; the exists check below decides, falling back to internal
    // filesDir when there is no external media dir or it could not be created.
    val mediaDir = externalMediaDirs.firstOrNull()?.let {
        File(it, "CAMERA").apply { mkdirs() }
    }
    return if (mediaDir != null && mediaDir.exists()) {
        mediaDir
    } else {
        filesDir
    }
}
