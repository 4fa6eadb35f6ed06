/*
 * Runs a CameraX session by binding a Preview and the given ImageCapture to the lifecycle owner,
 * then offers controls that act on whichever camera is bound. init must be called first, because
 * it sets the lateinit provider and camera that every other method uses. Switching lenses unbinds
 * everything and binds both use cases again with the other default selector. Focus results and
 * capture callbacks arrive on one single-thread executor, and a capture can count down first, then
 * saves a file and reports its path.
 */
package com.gartadex.lr.ui.camera

import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.ui.geometry.Offset
import androidx.core.net.toFile
import androidx.lifecycle.LifecycleOwner
import com.calvolin.logger.ClayLogger
import com.gartadex.lr.ui.camera.widgets.TimerState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import androidx.camera.lifecycle.ProcessCameraProvider

class CameraActing(
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val imageCapture: ImageCapture,
) {
    private val logger = ClayLogger.logger { }
    /**
     * Starts on the back camera; changeCamera toggles it, and takePicture reads it to decide
     * whether to mirror the saved image.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var camera: Camera
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val preview = Preview.Builder().build()

    suspend fun init() {
        cameraProvider = previewView.context.getCameraProvider()
        // Clears any use cases bound through this provider so that only this preview and capture
        // stay bound.
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(
            lifecycleOwner, cameraSelector, preview, imageCapture
        )
        preview.setSurfaceProvider(previewView.surfaceProvider)
    }

    fun changeCamera() {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        // After rebinding, camera refers to the new lens, so exposure, zoom and focus calls from
        // then on act on it.
        cameraProvider.unbindAll()
        camera =
            cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture)
    }

    fun setExposureCompensationIndex(index: Int) {
        camera.cameraControl.setExposureCompensationIndex(index)
    }

    fun setLinearZoom(linearZoom: Float) {
        camera.cameraControl.setLinearZoom(linearZoom)
    }

    fun isBackCamera(): Boolean {
        return cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA
    }

    /**
     * Turns a tap offset in PreviewView coordinates into a metering point and starts autofocus
     * there, which is cancelled automatically after 3 seconds.
     */
    suspend fun focus(offset: Offset): Boolean {
        val factory = previewView.meteringPointFactory
        val point = factory.createPoint(offset.x, offset.y)
        val action =
            FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).apply {
                setAutoCancelDuration(3, TimeUnit.SECONDS)
            }.build()

        // Suspends until the focus future completes; a failed future is turned into null by
        // runCatching, so the caller gets false instead of an exception.
        return suspendCoroutine {
            val future = camera.cameraControl.startFocusAndMetering(action)
            future.addListener({
                val result = runCatching {
                    future.get()
                }.getOrDefault(null)
                it.resume(result?.isFocusSuccessful ?: false)
            }, cameraExecutor)
        }
    }

    /**
     * Set while takePicture runs, including the countdown, so that calls made in the meantime
     * return without doing anything.
     */
    private var taking = false

    suspend fun takePicture(
        timerState: TimerState,
        onCountdown: (Int) -> Unit,
        onTake: (String) -> Unit,
    ) {
        if (taking) {
            return
        }
        taking = true
        val outputDirectory = previewView.context.getOutputDirectory()
        val file = createFile(outputDirectory, FILENAME, PHOTO_EXTENSION)

        val metadata = ImageCapture.Metadata()
        // Marks front-camera shots as horizontally mirrored so the saved image matches what the
        // preview showed.
        metadata.isReversedHorizontal = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
        val output = ImageCapture.OutputFileOptions.Builder(file)
            .setMetadata(metadata)
            .build()


        // Count down one second per step before capturing when a timer is set
        val seconds = when (timerState) {
            TimerState.ThreeSeconds -> 3
            TimerState.TenSeconds -> 10
            else -> null
        }
        seconds?.let {
            // For example, ThreeSeconds reports 3, 2, 1 and 0 with a one-second wait after each,
            // so capture starts about four seconds later.
            for (i in seconds downTo 0) {
                onCountdown(i)
                delay(1.seconds)
            }
        }

        // Saving is asynchronous: this call returns at once, and onImageSaved or onError runs
        // later on cameraExecutor.
        imageCapture.takePicture(output,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Uses the file's own Uri when savedUri is null, then asks the media scanner
                    // to index the path, with the MIME type taken from the extension.
                    val imageUri = output.savedUri ?: Uri.fromFile(file)
                    MediaScannerConnection.scanFile(
                        previewView.context,
                        arrayOf(imageUri.toFile().absolutePath),
                        arrayOf(
                            MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(imageUri.toFile().extension)
                        ),
                        null
                    )
                    // Called on cameraExecutor, not the main thread, with the path of the file
                    // created above.
                    onTake.invoke(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    // A failed capture is only logged, and onTake is not called.
                    logger.error { exception.stackTraceToString() }
                }
            })
        taking = false
    }
}
