/*
 * Drives CameraScreen inside a bare ComponentActivity and checks what it leaves behind: JPEG files
 * in the CAMERA folder of the first external media dir, toasts, media scanner paths, started
 * intents, and CameraX camera states. settle advances the compose clock and the main looper
 * together in 100 ms steps, with short real sleeps, because the capture saves on a thread of its
 * own. until retries settle up to 50 times. Buttons described "Camera" are used by index: 0
 * switches lenses, 1 shoots, and 2 opens the gallery.
 */
package com.gartadex.lr.ui.camera

import android.Manifest
import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import android.content.Intent
import com.gartadex.lr.tools.toMinutesSeconds
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowMediaScannerConnection
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CameraScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so externalMediaDirs is read again on each use rather than once at construction.
     */
    private val folder get() = File(app.externalMediaDirs[0], "CAMERA")

    init {
        // Mounts external storage and clears the folder before any test, so every file count
        // starts at zero.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("storage")
        folder.deleteRecursively()
    }

    private fun open(grant: Boolean = true): ComponentActivity {
        // Grants CAMERA unless told not to, then builds and fully starts the activity before
        // setting the screen with a new view model.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CameraScreen(CameraViewModel()) }
        settle()
        return activity
    }

    private fun settle(ms: Long = 500) {
        // Takes ms/100 steps, so 500 gives five; anything under 100 gives none, and only
        // waitForIdle runs.
        repeat((ms / 100).toInt()) {
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    /** Lets the app run until the condition holds (the capture saves on a thread of its own). */
    private fun until(condition: () -> Boolean) {
        // At most 50 rounds of 100 ms, about 5 s of app time, then a last assert reports the
        // failure.
        repeat(50) { if (condition()) return; settle(100) }
        assertTrue(condition())
    }

    private fun button(index: Int) = compose.onAllNodesWithContentDescription("Camera")[index]

    @Test
    fun withoutPermissionTheRationaleAndRequestButtonShow() {
        open(grant = false)
        compose.onNodeWithText("需要相机权限才能使用此功能...").assertExists()
        compose.onNodeWithText("请求授权").assertExists()
    }

    @Test
    fun shootingSavesAJpegAndSaysSo() {
        open()
        button(1).performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        val files = folder.listFiles()!!
        assertEquals(1, files.size)
        val bytes = files[0].readBytes()
        // Checks both the .jpg name and the JPEG start-of-image bytes FF D8.
        assertTrue(files[0].name.endsWith(".jpg") && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
        assertEquals("已保存至相册...", ShadowToast.getTextOfLatestToast())
        // The one saved file is also the only path handed to the media scanner.
        assertEquals(setOf(files[0].absolutePath), ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun aSecondShotDuringTheCountdownIsRefused() {
        open()
        // The three-second timer delays the shot. A second tap one second into the countdown must
        // add no file, even after 5 s more.
        timer("Timer3")
        button(1).performClick()
        settle(1000)
        button(1).performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        settle(5000)
        assertEquals(1, folder.listFiles()!!.size)
    }

    @Test
    fun theTimerCountsDownBeforeTheShot() {
        open()
        timer("Timer10")
        button(1).performClick()
        settle(300)
        // 0.3 s after the tap the countdown shows 10; at 9.3 s there is still no file, and the
        // single file appears once the toast shows.
        compose.onNodeWithText("10").assertExists()
        settle(9000)
        assertTrue(folder.listFiles().isNullOrEmpty())
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(1, folder.listFiles()!!.size)
    }

    @Test
    fun shotsShareOneCaptureThread() {
        open()
        // Among threads that are new across three shots, at most one may be named "pool-", so all
        // the captures share one executor thread.
        val before = Thread.getAllStackTraces().keys
        repeat(3) { i ->
            button(1).performClick()
            until { folder.listFiles()?.size == i + 1 }
        }
        val added = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("pool-") }
        assertTrue("$added", added.size <= 1)
    }

    @Test
    fun durationsIgnoreAHalfHourTimezone() {
        val zone = TimeZone.getDefault()
        // Asia/Kolkata is UTC+5:30. 90,000 ms must still format as 01:30, so the zone's half-hour
        // offset must not enter the result.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            assertEquals("01:30", 90_000L.toMinutesSeconds())
        } finally {
            // Restored even on failure, because the default zone is shared by the whole JVM.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun switchingOpensTheFrontCamera() {
        open()
        // The back camera opens first; after a switch, the front camera is open and the back one
        // closed.
        assertEquals(CameraState.Type.OPEN, state(CameraSelector.LENS_FACING_BACK))
        button(0).performClick()
        settle()
        assertEquals(CameraState.Type.OPEN, state(CameraSelector.LENS_FACING_FRONT))
        assertEquals(CameraState.Type.CLOSED, state(CameraSelector.LENS_FACING_BACK))
    }

    @Test
    fun theGalleryOpensOnlyOnceAPhotoIsSaved() {
        val activity = open()
        button(2).performClick()
        settle()
        // Before any photo is saved, the gallery button starts nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        button(1).performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        button(2).performClick()
        settle()
        // Once a photo is saved, the gallery button starts an ACTION_GET_CONTENT intent for a
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun theSlidersSetExposureAndZoom() {
        open()
        // Drags each of the two nodes described "Exposure" 150 px up. Afterwards the back camera's
        // exposure index and its linear zoom must both be above zero.
        listOf(0, 1).forEach { i ->
            compose.onAllNodesWithContentDescription("Exposure")[i].performTouchInput {
                down(center); moveBy(Offset(0f, -150f)); up()
            }
        }
        settle()
        val back = info(CameraSelector.LENS_FACING_BACK)
        assertTrue(back.exposureState.exposureCompensationIndex > 0)
        assertTrue(back.zoomState.value!!.linearZoom > 0f)
    }

    private fun timer(choice: String) {
        // Opens the timer choices from the TimerOff button, then picks one by its description.
        compose.onNodeWithContentDescription("TimerOff").performClick()
        settle()
        compose.onNodeWithContentDescription(choice).performClick()
        settle()
    }

    /**
     * The provider's camera info for a lens; first() throws if no camera faces that way.
     */
    private fun info(facing: Int) =
        ProcessCameraProvider.getInstance(app).get().availableCameraInfos.first { it.lensFacing == facing }

    /**
     * Null while the camera has posted no state.
     */
    private fun state(facing: Int) = info(facing).cameraState.value?.type
}
