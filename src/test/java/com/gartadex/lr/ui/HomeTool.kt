package com.gartadex.lr.ui

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.MainActivity
import com.gartadex.lr.host.MediaStoreHost
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A new user with four photos (MediaStoreHost, unless [open] is given others) starts the app, agrees
 * and opens a home tool.
 */
class HomeTool(private val compose: ComposeTestRule) {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>

    fun open(tile: String, photos: () -> Unit = { MediaStoreHost.install(app) }) {
        // The host's native graphics set up their buffer classes on the test's thread before the
        // app's worker threads draw (set up first on a worker, they once aborted the JVM).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        // The settings store outlives a test in this JVM.
        runBlocking<Unit> { app.dataStore.edit { it.clear() } }
        photos()
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
        )
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await { shows("同意") }
        click("同意")
        await { !shows("同意") }
        click(tile)
    }

    /** Taps the picker's newest photo (the media store's last, photo 3) once its cells show. */
    fun pickNewestPhoto() {
        await { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 4 }
        compose.onAllNodes(hasClickAction())[0].performClick()
    }

    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
        }
    }

    /** Draws the window, as the screen would be: images load at the size they are drawn. */
    fun draw() = scenario.onActivity {
        val decor = it.window.decorView
        decor.draw(android.graphics.Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
    }

    fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    /** Icon buttons (the top bar's back and action buttons). */
    fun buttons() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

    fun savedPngs(): List<File> = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        .listFiles { f -> f.name.endsWith(".png") }.orEmpty().sortedBy { it.name }

    fun decode(file: File): Bitmap = BitmapFactory.decodeFile(file.absolutePath)
}
