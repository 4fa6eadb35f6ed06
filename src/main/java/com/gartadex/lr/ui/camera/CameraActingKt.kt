/*
 * Wraps ProcessCameraProvider.getInstance in a suspending call that resumes with the provider once
 * its future completes, with the listener running on the main executor; if the future failed,
 * get() throws inside that listener.
 */
@file:JvmName("CameraActingKt")

package com.gartadex.lr.ui.camera

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun Context.getCameraProvider(): ProcessCameraProvider =
    suspendCoroutine { continuation ->
        ProcessCameraProvider.getInstance(this).also { cameraProvider ->
            cameraProvider.addListener(
                { continuation.resume(cameraProvider.get()) }, ContextCompat.getMainExecutor(this)
            )
        }
    }
