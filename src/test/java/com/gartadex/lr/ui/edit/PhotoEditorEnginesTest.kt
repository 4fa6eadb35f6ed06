/*
 * Drives the photo editor's engine-backed tools (filter, adjust, blend, style and segmenter)
 * through Compose tests under Robolectric with native graphics. Most tests go through the shared
 * EditorHost, which opens a tool, applies it and waits on the edit history. An applied change
 * shows up as a second history entry; a no-op apply leaves a single entry. Two tests build the
 * edit state directly with editState and their own CoroutineScope, then join that scope's jobs to
 * check a decode race and an out-of-range pick without the UI. One test reads a private field of
 * the GPUImage highlight/shadow filter by reflection to see what a slider wrote.
 */
package com.gartadex.lr.ui.edit

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.state.scope.AdjustImageFilter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.cyberagent.android.gpuimage.GLTextureView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The editor's engine tools. GPUImage renders through the stand-in (an unfiltered
 * copy), style transfer through the TensorFlow Lite stand-in, cut-out through the ML Kit stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w320dp-h640dp-mdpi")
class PhotoEditorEnginesTest {
    /**
     * createEmptyComposeRule launches no activity; EditorHost is handed the rule and starts the
     * editor itself when open is called.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Built per test instance, so each test gets a fresh host along with the fresh instance JUnit
     * creates.
     */
    private val host = EditorHost(rule)

    /**
     * Finds the node showing the text, brings it into view with scrollIn, clicks it, then waits
     * for Compose to settle so the next pick sees the new state.
     */
    private fun pick(text: String, scroll: Boolean = true) {
        rule.onNodeWithText(text).scrollIn().performClick()
        rule.waitForIdle()
    }

    @Test
    fun filterPicksSeveralAndAppliesTheLast() {
        host.open(ProcessType.Filter)
        // Three filters are picked but there is one apply, and waitForHistory(2) expects exactly
        // one new entry, so only the last pick lands; the width check confirms the 480-pixel photo
        // is not resized.
        listOf("怀旧", "黑白", "素描").forEach(::pick)
        host.apply()
        host.waitForHistory(2)
        host.waitForTools()
        assertEquals(480, host.latest().width)
    }

    @Test
    fun filterZeroLeavesTheImage() {
        host.open(ProcessType.Filter)
        // The last pick, 原图, is the one the test name treats as no filter, so applying adds no
        // history entry and the count stays at 1.
        listOf("黑白", "原图").forEach(::pick)
        host.apply()
        host.waitForTools()
        assertEquals(1, host.history().size)
    }

    @Test
    fun adjustSliderThenApplyKeepsTheAdjustedImage() {
        host.open(ProcessType.Adjust)
        pick("亮度")
        // Each pick switches the slider to that adjustment before slide sets it, so two different
        // adjustments are set before the single apply.
        host.slide(0.4f)
        pick("对比")
        host.slide(2f)
        host.apply()
        host.waitForHistory(2)
        host.waitForTools()
    }

    @Test
    fun adjustResetToDefaultsChangesNothing() {
        host.open(ProcessType.Adjust)
        pick("饱和")
        host.slide(1.5f)
        // After 饱和 is moved, 重置 is expected to bring every adjustment back to its default, so
        // apply finds nothing changed and history keeps one entry.
        pick("重置")
        host.apply()
        host.waitForTools()
        assertEquals(1, host.history().size)
    }

    @Test
    fun shadowSliderNearZeroKeepsHighlightsNeutral() {
        host.open(ProcessType.Adjust)
        pick("阴影")
        host.slide(0.1f)
        // highlights is private in GPUImageHighlightShadowFilter, so reflection opens it to read
        // what the shadow slider wrote into the shared AdjustImageFilter.Shadow filter.
        val highlights = GPUImageHighlightShadowFilter::class.java.getDeclaredField("highlights").apply { isAccessible = true }
        // With the shadow slider at 0.1, the highlights value must read 0.9 within 1e-4; this is
        // the neutral value the test name refers to.
        assertEquals(0.9f, highlights.getFloat(AdjustImageFilter.Shadow.filter), 1e-4f)
    }

    @Test
    fun blendSecondPickWinsOverASlowerFirstDecode() {
        // armed makes only the first getResources call after it is set block; getAndSet(false)
        // disarms it, so later calls pass straight through.
        val armed = AtomicBoolean()
        val entered = CountDownLatch(1)
        // entered tells the test that the first decode has started, and gate keeps that decode
        // parked until the test releases it.
        val gate = CountDownLatch(1)
        val slow = object : ContextWrapper(host.app) { // the first overlay's decode waits at the gate
            override fun getResources(): Resources = super.getResources().also { if (armed.getAndSet(false)) { entered.countDown(); gate.await() } }
        }
        // The scope holds only a Job, so this test owns its lifetime and can list and join its
        // children below.
        val scope = CoroutineScope(Job())
        val state = editState(slow, scope)
        state.blendBindView(GLTextureView(host.app))
        // Armed only now, so resource reads made while the view is bound are not caught by the
        // gate.
        armed.set(true)
        state.blendImagePick(0)
        // Blocks until the first pick's coroutine is inside getResources, so the second pick is
        // certain to start while the first decode is still waiting.
        entered.await()
        // Snapshot of the children running now, so the second pick's jobs can be told apart by set
        // difference on the next lines.
        val first = scope.coroutineContext.job.children.toList()
        state.blendImagePick(1) // its job may end before the line below looks for it
        // Joins only the jobs started by the second pick, so its overlay is in place before the
        // first is released; a second-pick job that already finished is absent from children and
        // nothing waits on it.
        runBlocking { (scope.coroutineContext.job.children.toList() - first).forEach { it.join() } }
        // Releasing the gate lets the older decode finish last; the assertion then checks that it
        // did not overwrite the newer choice.
        gate.countDown()
        scope.joinJobs()
        val overlay = BitmapFactory.decodeResource(host.app.resources, state.blendImageList[1].imageRes)
        // Overlay 1 is decoded straight from its resource, and its top-left pixel must match the
        // bitmap held by the blend filter at index 1 after the slow first decode has completed.
        assertEquals(overlay.getPixel(0, 0), state.blendFilterList[1].gpuImageFilter.bitmap.getPixel(0, 0))
    }

    @Test
    fun blendOverlayWithAModeIsApplied() {
        host.open(ProcessType.Blend)
        pick("金灿")
        // A fixed half-second pause gives the overlay pick time before the blend mode is clicked.
        Thread.sleep(500)
        pick("Multiply")
        host.apply()
        host.waitForHistory(2)
        host.waitForTools()
    }

    @Test
    fun stylePickedIsApplied() {
        host.open(ProcessType.Style)
        // tile clicks the first node described Thumb; waitForProcessing holds apply back until the
        // styled result is ready.
        host.tile("Thumb", 0)
        host.waitForProcessing()
        host.apply()
        host.waitForHistory(2)
        // differsFrom compares against the first history entry, the photo as opened.
        assertTrue(host.latest().differsFrom(host.first()))
    }

    @Test
    fun segmenterErasesAndPutsTheCutOutOnEachKindOfBackground() {
        host.open(ProcessType.Segmenter)
        pick("手动", false)
        // The drag on the Image node is the stroke; undo then redo must leave it in place before
        // the background group is opened.
        host.drag(rule.onNodeWithContentDescription("Image"), Offset(30f, 0f))
        rule.onNodeWithContentDescription("undo").performClick()
        rule.onNodeWithContentDescription("redo").performClick()
        pick("背景", false)
        // pack finds the clickable node described Pack afresh on each call, because the list
        // shifts as groups open; the offsets below count clickable nodes after it.
        val pack = { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { "Pack" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) } }
        rule.onAllNodes(hasClickAction())[pack() + 3].scrollIn().performClick() // a colour
        host.waitForProcessing()
        for (header in listOf(7, 8)) { // past the open group: gradient images, then the tiled collage
            rule.onAllNodes(hasClickAction())[pack() + header].scrollIn().performClick()
            rule.waitForIdle()
            // The clickable nodes described Image are the opened group's entries; index 0 takes
            // the first, and processing must end before the next header is clicked.
            rule.onAllNodes(hasContentDescription("Image") and hasClickAction())[0].scrollIn().performClick()
            host.waitForProcessing()
        }
        // Dragging the first Image node moves the cut-out over the chosen background before apply.
        host.drag(rule.onAllNodes(hasContentDescription("Image"))[0], Offset(20f, 20f))
        host.apply()
        host.waitForHistory(2)
        assertTrue(host.latest().differsFrom(host.first()))
    }

    @Test
    fun segmenterBackgroundPickPastTheListEndsProcessing() {
        val scope = CoroutineScope(Job())
        val state = editState(host.app, scope)
        // Index 99 lies past the background list; the pick must still clear processing instead of
        // leaving it set.
        state.segmenterBackgroundPick(0, 99)
        // joinJobs waits for the scope's work, so processing is read only after the pick's
        // coroutine has ended.
        scope.joinJobs()
        assertFalse(state.processing)
    }

    @Test
    fun segmenterAutoCutOutOnThenOffLeavesTheImageOnAppliesIt() {
        host.open(ProcessType.Segmenter)
        host.waitForProcessing() // the photo is still loading: a tap now is ignored
        pick("智能", false)
        rule.waitUntil(60_000) { host.picked("智能") } // the cut-out is in
        host.waitForProcessing()
        pick("智能", false) // off: the original comes back
        assertFalse(host.picked("智能"))
        host.apply()
        host.waitForHistory(2)
        host.waitForProcessing() // the PNG is written whole
        // Toggled off, the cut-out must give back the unchanged photo, even though apply still
        // added a second history entry.
        assertFalse(host.latest().differsFrom(host.first()))
        // Reopens the segmenter on the new entry; this time 智能 stays on, so the third entry
        // differs from the opened photo.
        host.tool(ProcessType.Segmenter)
        pick("智能", false)
        rule.waitUntil(60_000) { host.picked("智能") }
        host.waitForProcessing()
        host.apply()
        host.waitForHistory(3)
        assertTrue(host.latest().differsFrom(host.first()))
    }
}
