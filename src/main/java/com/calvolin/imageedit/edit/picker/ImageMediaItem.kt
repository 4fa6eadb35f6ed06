/*
 * Carries one image's media store fields, with its content URI and duration.
 */
package com.calvolin.imageedit.edit.picker

import android.net.Uri
import kotlin.time.Duration

data class ImageMediaItem(
    val uri: Uri,
    val dateTaken: Long,
    val displayName: String,
    val id: Long,
    val folderName: String,
    val duration: Duration,
)
