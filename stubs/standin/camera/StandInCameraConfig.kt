// Stand-in for the phone's camera device (what camera-camera2 drives on a phone): a back and a front camera that CameraX binds, previews and shoots with on a host that has none; each shot is a plain frame encoded as JPEG.
@file:Suppress("RestrictedApi")

package standin.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.CameraIdentifier
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** Named in the manifest as CameraX's default configuration provider. */
class StandInCameraConfig : CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> StandInCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> StandInSurfaceManager() }
        .setUseCaseConfigFactoryProvider { StandInUseCaseConfigFactory() }
        .build()
}

private val SIZES = listOf(Size(1280, 720), Size(640, 480))

class StandInCameraFactory : CameraFactory {
    private val cameras = mapOf(
        "0" to StandInCamera("0", CameraSelector.LENS_FACING_BACK),
        "1" to StandInCamera("1", CameraSelector.LENS_FACING_FRONT),
    )
    private val presence = LiveDataObservable<List<CameraIdentifier>>().apply {
        postValue(cameras.keys.map { CameraIdentifier.create(it) })
    }

    override fun getCamera(cameraId: String): CameraInternal = cameras.getValue(cameraId)
    override fun getAvailableCameraIds(): Set<String> = cameras.keys
    override fun getCameraCoordinator(): CameraCoordinator = StandInCoordinator
    // No camera manager is handed out; camera-camera2 gives its camera manager here.
    override fun getCameraManager(): Any? = null
    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> = presence
    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
}

/**
 * No concurrent camera pairs are reported and listeners are never kept or called, whereas
 * camera-camera2 asks the device for its concurrent cameras.
 */
private object StandInCoordinator : CameraCoordinator {
    private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = emptyList()
    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) {}
    override fun getPairedConcurrentCameraId(cameraId: String): String? = null
    override fun getCameraOperatingMode(): Int = mode
    override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun shutdown() {}
    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** Every use case gets the largest size it asks for that the camera has, else 1280x720. */
class StandInSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(
        cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: androidx.camera.core.impl.StreamUseCase
    ): SurfaceConfig = SurfaceConfig.create(
        SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW
    )

    override fun getSuggestedStreamSpecs(
        cameraMode: Int, cameraId: String, existingSurfaces: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean, hasVideoCapture: Boolean, isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean
    ): SurfaceStreamSpecQueryResult {
        // Only the first size of each list is used, and the existing surfaces and the
        // stabilisation and video flags are ignored; the frame rate is fixed at 30.
        val specs = newUseCaseConfigsSupportedSizeMap.mapValues { (_, sizes) ->
            StreamSpec.builder(sizes.firstOrNull() ?: SIZES[0]).build()
        }
        return SurfaceStreamSpecQueryResult(specs, emptyMap(), 30)
    }

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** Gives every use case the session and capture unpackers; still captures read from StandInImageReader. */
class StandInUseCaseConfigFactory : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int): Config {
        val bundle = MutableOptionsBundle.create()
        bundle.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.Builder().build())
        bundle.insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, CaptureConfig.Builder().build())
        bundle.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, config, builder ->
            config.getDefaultSessionConfig(null)?.let { builder.addImplementationOptions(it.implementationOptions) }
        })
        bundle.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        if (captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
            bundle.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                ImageReaderProxyProvider { width, height, format, maxImages, _ ->
                    StandInImageReader(width, height, format, maxImages)
                })
        }
        return bundle
    }
}

class StandInCamera(private val id: String, private val lensFacing: Int) : CameraInternal {
    private val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }
    private val attached = mutableSetOf<UseCase>()
    private val info = StandInCameraInfo(id, lensFacing)
    private val control = StandInCameraControl(info)

    override fun open() {
        state.postValue(CameraInternal.State.OPEN)
        info.state.postValue(CameraState.create(CameraState.Type.OPEN))
    }
    override fun close() {
        state.postValue(CameraInternal.State.CLOSED)
        info.state.postValue(CameraState.create(CameraState.Type.CLOSED))
    }
    override fun release(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun getCameraState(): Observable<CameraInternal.State> = state
    override fun attachUseCases(useCases: Collection<UseCase>) {
        attached += useCases
        open()
        // The session starts as soon as the use cases are attached.
        useCases.forEach { it.onSessionStart() }
    }
    override fun detachUseCases(useCases: Collection<UseCase>) {
        attached -= useCases.toSet()
        useCases.forEach { it.onSessionStop() }
        if (attached.isEmpty()) close()
    }
    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info
    override fun onUseCaseActive(useCase: UseCase) {}
    override fun onUseCaseInactive(useCase: UseCase) {}
    override fun onUseCaseUpdated(useCase: UseCase) {}
    override fun onUseCaseReset(useCase: UseCase) {}
}

class StandInCameraInfo(private val id: String, private val facing: Int) : CameraInfoInternal {
    val zoom = MutableLiveData<ZoomState>(StandInZoom(0f))
    val state = MutableLiveData(CameraState.create(CameraState.Type.CLOSED))
    var exposureIndex = 0

    override fun getCameraId() = id
    override fun getLensFacing() = facing
    /**
     * A placeholder object, where camera-camera2 returns the device's camera characteristics.
     */
    override fun getCameraCharacteristics(): Any = Unit
    override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
    /**
     * Session capture callbacks are dropped and never called; camera-camera2 runs them for each
     * capture of the session.
     */
    override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
    override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
    override fun getCameraQuirks() = Quirks(emptyList())
    override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
    override fun getTimebase() = Timebase.UPTIME
    override fun getSupportedOutputFormats(): Set<Int> = setOf(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888)
    override fun getSupportedResolutions(format: Int): List<Size> = SIZES
    override fun getSupportedHighResolutions(format: Int): List<Size> = emptyList()
    override fun getSupportedDynamicRanges(): Set<DynamicRange> = setOf(DynamicRange.SDR)
    override fun isHighSpeedSupported() = false
    override fun getSupportedHighSpeedFrameRateRanges(): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedFrameRateRangesFor(size: Size): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedResolutions(): List<Size> = emptyList()
    override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>): List<Size> = emptyList()
    override fun getSensorRect() = Rect(0, 0, SIZES[0].width, SIZES[0].height)
    override fun isPreviewStabilizationSupported() = false
    override fun isVideoStabilizationSupported() = false
    /**
     * Always 0 here; camera-camera2 derives these from the sensor orientation and the given
     * rotation.
     */
    override fun getSensorRotationDegrees() = 0
    override fun getSensorRotationDegrees(relativeRotation: Int) = 0
    override fun hasFlashUnit() = facing == CameraSelector.LENS_FACING_BACK
    /**
     * A new LiveData fixed at 0 (off) on each call, which enableTorch never changes.
     */
    override fun getTorchState(): LiveData<Int> = MutableLiveData(0)
    override fun getZoomState(): LiveData<ZoomState> = zoom
    override fun getExposureState(): ExposureState = object : ExposureState {
        override fun getExposureCompensationIndex() = exposureIndex
        override fun getExposureCompensationRange() = Range(-12, 12)
        override fun getExposureCompensationStep() = Rational(1, 6)
        override fun isExposureCompensationSupported() = true
    }
    override fun getCameraState(): LiveData<CameraState> = state
    override fun getImplementationType() = "StandIn"
    override fun getCameraSelector(): CameraSelector = CameraSelector.Builder().requireLensFacing(facing).build()
}

/** Zoom ratios 1x..4x, linear zoom 0..1 between them. */
class StandInZoom(private val linear: Float) : ZoomState {
    override fun getZoomRatio() = 1f + 3f * linear
    override fun getMaxZoomRatio() = 4f
    override fun getMinZoomRatio() = 1f
    override fun getLinearZoom() = linear
}

class StandInCameraControl(private val info: StandInCameraInfo) : CameraControlInternal {
    private var flash = 0
    private var interop: Config = MutableOptionsBundle.create()

    override fun getFlashMode() = flash
    override fun setFlashMode(flashMode: Int) { flash = flashMode }
    override fun addZslConfig(sessionConfigBuilder: SessionConfig.Builder) {}
    override fun clearZslConfig() {}
    override fun setZslDisabledByUserCaseConfig(disabled: Boolean) {}
    override fun isZslDisabledByByUserCaseConfig() = true

    /** Each request's still frame goes to the reader of its surface. */
    override fun submitStillCaptureRequests(
        captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int
    ): ListenableFuture<List<Void?>> {
        for (config in captureConfigs) {
            for (surface in config.surfaces) {
                StandInImageReader.forSurface(surface.surface.takeIf { it.isDone }?.get())
                    ?.shoot(config.tagBundle)
            }
            for (callback in config.cameraCaptureCallbacks) {
                callback.onCaptureCompleted(config.id, androidx.camera.core.impl.CameraCaptureResult.EmptyCameraCaptureResult.create())
            }
        }
        return Futures.immediateFuture(captureConfigs.map { null })
    }
    override fun getSessionConfig(): SessionConfig = SessionConfig.defaultEmptySessionConfig()
    override fun addInteropConfig(config: Config) { interop = config }
    override fun clearInteropConfig() { interop = MutableOptionsBundle.create() }
    override fun getInteropConfig() = interop

    /**
     * Completes with no effect, even on the front camera that reports no flash unit;
     * camera-camera2 fails with IllegalStateException when there is no flash unit and otherwise
     * updates the torch state.
     */
    override fun enableTorch(torch: Boolean): ListenableFuture<Void> = Futures.immediateFuture(null)
    /** A metering point inside the frame focuses; one outside fails. */
    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> {
        val inside = action.meteringPointsAf.all { it.x in 0f..1f && it.y in 0f..1f }
        return Futures.immediateFuture(FocusMeteringResult.create(inside))
    }
    override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setZoomRatio(ratio: Float): ListenableFuture<Void> {
        // Out-of-range ratios are clamped rather than failed with IllegalArgumentException as in
        // camera-camera2: 2.5 gives linear 0.5, which reads back as ratio 2.5, and 6 gives linear
        // 1, stored as ratio 4.
        info.zoom.postValue(StandInZoom(((ratio - 1f) / 3f).coerceIn(0f, 1f)))
        return Futures.immediateFuture(null)
    }
    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> {
        // Also clamped, where camera-camera2 fails the future with IllegalArgumentException for
        // values outside 0..1.
        info.zoom.postValue(StandInZoom(linearZoom.coerceIn(0f, 1f)))
        return Futures.immediateFuture(null)
    }
    override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> {
        // Clamped to -12..12 where camera-camera2 fails the future with IllegalArgumentException;
        // 20 is stored and returned as 12.
        info.exposureIndex = value.coerceIn(-12, 12)
        return Futures.immediateFuture(info.exposureIndex)
    }
}

/** Holds the frames the camera shot for ImageCapture until the pipeline takes them. */
class StandInImageReader(
    private val width: Int, private val height: Int, private val format: Int, private val maxImages: Int
) : ImageReaderProxy {
    private val surface = Surface(SurfaceTexture(false))
    private val images = ArrayDeque<ImageProxy>()
    private var listener: ImageReaderProxy.OnImageAvailableListener? = null
    private var executor: Executor? = null

    init { readers[surface] = this }

    fun shoot(tags: TagBundle) {
        images.addLast(StandInJpeg(width, height, tags))
        val l = listener ?: return
        executor?.execute { l.onImageAvailable(this) }
    }

    /**
     * Drops every older frame without closing it, and no count of acquired images is kept, so
     * maxImages never brings the IllegalStateException an Android ImageReader gives.
     */
    override fun acquireLatestImage(): ImageProxy? = images.removeLastOrNull().also { images.clear() }
    override fun acquireNextImage(): ImageProxy? = images.removeFirstOrNull()
    override fun close() { readers.remove(surface); surface.release() }
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getImageFormat() = format
    override fun getMaxImages() = maxImages
    override fun getSurface(): Surface = surface
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        this.listener = listener
        this.executor = executor
    }
    override fun clearOnImageAvailableListener() { listener = null }

    companion object {
        private val readers = mutableMapOf<Surface, StandInImageReader>()
        fun forSurface(surface: Surface?): StandInImageReader? = readers[surface]
    }
}

/** A shot: a grey frame with a lighter centre, JPEG-encoded. */
private class StandInJpeg(private val w: Int, private val h: Int, private val tags: TagBundle) : ImageProxy {
    private var crop = Rect(0, 0, w, h)
    private val bytes: ByteArray = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).let { bitmap ->
        Canvas(bitmap).apply {
            drawColor(Color.DKGRAY)
            clipRect(w / 4, h / 4, w * 3 / 4, h * 3 / 4)
            drawColor(Color.LTGRAY)
        }
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }
    private val time = System.nanoTime()

    override fun close() {}
    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
    override fun getFormat() = ImageFormat.JPEG
    override fun getHeight() = h
    override fun getWidth() = w
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
        private val buffer = ByteBuffer.wrap(bytes)
        override fun getRowStride() = 0
        override fun getPixelStride() = 0
        override fun getBuffer(): ByteBuffer = buffer
    })
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle() = tags
        override fun getTimestamp() = time
        override fun getRotationDegrees() = 0
        override fun getSensorToBufferTransformMatrix() = android.graphics.Matrix()
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
    /**
     * No android.media.Image backs these frames; CameraX's proxies over an Android ImageReader
     * return it.
     */
    override fun getImage(): android.media.Image? = null
}
