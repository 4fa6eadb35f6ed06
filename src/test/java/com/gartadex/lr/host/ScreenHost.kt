package com.gartadex.lr.host

import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Shows a screen's composable in an activity of its own, with a media store holding four photos. */
object ScreenHost {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The media store's photos, oldest first (the picker shows the newest first). */
    var photos: List<android.net.Uri> = emptyList()

    fun launch(content: @Composable () -> Unit): ActivityScenario<ComponentActivity> {
        photos = MediaStoreHost.install(app)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        return ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { content() } }
    }

    /** Lets the main thread and the app's worker threads run until [done] holds. */
    fun ComposeTestRule.await(seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            waitForIdle()
        }
    }

    /** Taps the [index]th photo of the picker once its cells show. */
    fun ComposeTestRule.pickPhoto(index: Int = 0) {
        await { onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 4 }
        onAllNodes(hasClickAction())[index].performClick()
        waitForIdle()
    }

    /** Taps the top bar's rightmost button (its action: Save, Done). */
    fun ComposeTestRule.tapTopBarAction() {
        val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.width > 0 }
        val top = buttons.minOf { it.boundsInRoot.top }
        val action = buttons.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.left }
        onNode(SemanticsMatcher("top bar action") { it.id == action.id }).performClick()
        waitForIdle()
    }

    fun ComposeTestRule.nodes(description: String): SemanticsNodeInteractionCollection =
        onAllNodes(hasContentDescription(description) or hasText(description))

    fun ComposeTestRule.shows(description: String) = nodes(description).fetchSemanticsNodes().isNotEmpty()

    /** The PNGs saved to DCIM, oldest first. */
    fun savedPngs(): List<File> =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .listFiles { f -> f.name.endsWith(".png") }.orEmpty().sortedBy { it.name }

    fun decode(file: File): Bitmap = BitmapFactory.decodeFile(file.absolutePath)
}
