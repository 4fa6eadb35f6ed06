package com.gartadex.lr.ui.edit

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvolin.imageedit.edit.ImageEditState
import com.calvolin.imageedit.edit.state.ProcessType
import com.gartadex.lr.host.MediaStoreHost
import com.gartadex.lr.theme.BrightColor
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking

/**
 * Opens the editor route the way the app's route does (EditRoute with its view model), picks the
 * newest photo in the media store, and reads the results the page leaves: its history PNGs in the
 * external cache and the photos it saves.
 */
class EditorHost(private val rule: ComposeTestRule) {
    val app: Application = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<ComponentActivity>
    var leftEditor = false

    @OptIn(ExperimentalTestApi::class)
    fun open(type: ProcessType, pick: Boolean = true): EditorHost {
        MediaStoreHost.install(app)
        // On a device the manifest's ML Kit provider does this at start; Robolectric creates no
        // providers.
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(app)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity { it.setContent { EditRoute({ leftEditor = true }, type, EditViewModel()) } }
        if (pick) {
            rule.waitUntilAtLeastOneExists(hasClickAction(), 60_000)
            rule.onAllNodes(hasClickAction())[0].performClick()
            waitForHistory(1)
        }
        return this
    }

    /** The history PNGs the page keeps in the external cache, oldest first. */
    fun history(): List<File> =
        app.externalCacheDir!!.listFiles { f -> f.name.startsWith("PS") && f.name.endsWith(".png") }!!
            .sortedBy { it.name }

    fun waitForHistory(count: Int) {
        rule.waitUntil(60_000) { history().size == count && BitmapFactory.decodeFile(history().last().path) != null }
        // -Deditor.results=DIR keeps each result to look at.
        System.getProperty("editor.results")?.let { history().last().copyTo(File(it, "${System.nanoTime()}.png")) }
    }

    fun latest(): Bitmap = BitmapFactory.decodeFile(history().last().path)

    fun first(): Bitmap = BitmapFactory.decodeFile(history().first().path)

    /** Photos the page saved to the media store. */
    fun saved(): List<File> =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .listFiles { f -> f.name.matches(Regex("PS\\d+\\.png")) }!!.toList()

    fun tool(type: ProcessType) {
        rule.onNodeWithText(type.text).scrollIn().performClick()
        rule.waitForIdle()
    }

    /** The ✓ (or, with no tool open, the download) button. */
    fun apply() {
        rule.onNodeWithContentDescription("Cache").performClick()
        rule.waitForIdle()
    }

    /** Waits for the tool row of the page (no tool open). */
    fun waitForTools() = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(ProcessType.Crop.text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the index-th tile with this description, scrolling its row to it first. */
    fun tile(description: String, index: Int) {
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size > index }
        rule.onAllNodesWithContentDescription(description)[index].scrollIn().performClick()
        rule.waitForIdle()
    }

    /** Waits until no progress indicator shows (the page's processing flag is off). */
    fun waitForProcessing() {
        Thread.sleep(300)
        rule.waitUntil(60_000) {
            rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate))
                .fetchSemanticsNodes().isEmpty()
        }
    }

    /** Whether the item with this text draws the picked border (the editor's green) on its left edge. */
    fun picked(text: String): Boolean {
        val bounds = rule.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        var pixel = 0
        scenario.onActivity {
            val view = it.window.decorView
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(screen))
            pixel = screen.getPixel(bounds.left.toInt() + 1, bounds.center.y.toInt())
        }
        return pixel == BrightColor.toArgb()
    }

    fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    fun inDialog(index: Int): SemanticsNodeInteraction =
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[index]

    fun slide(value: Float) {
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        rule.waitForIdle()
    }

    fun drag(node: SemanticsNodeInteraction, by: Offset) {
        node.performTouchInput {
            down(center)
            repeat(4) { moveBy(by / 4f) }
            up()
        }
        rule.waitForIdle()
    }
}

/** Scrolls the node's row to it when the row scrolls. */
fun SemanticsNodeInteraction.scrollIn(): SemanticsNodeInteraction =
    apply { try { performScrollTo() } catch (_: AssertionError) { } }

fun Bitmap.differsFrom(other: Bitmap): Boolean {
    if (width != other.width || height != other.height) return true
    for (y in 0 until height step 4) for (x in 0 until width step 4) if (getPixel(x, y) != other.getPixel(x, y)) return true
    return false
}

/** The editor's state on its own, for steps no tap reaches; its jobs run in [scope]. */
fun editState(context: Context, scope: CoroutineScope) = ImageEditState(
    context, scope, Density(1f), TextMeasurer(createFontFamilyResolver(context), Density(1f), LayoutDirection.Ltr),
    Uri.EMPTY, ProcessType.None
)

fun CoroutineScope.joinJobs() = runBlocking { this@joinJobs.coroutineContext.job.children.forEach { it.join() } }
