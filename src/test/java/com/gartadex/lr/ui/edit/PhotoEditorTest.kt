/*
 * Covers the editor's non-engine tools and the shell around them with Compose tests on a 480x360
 * photo. The tools are crop, brush, text, sticker and side frames, and the shell covers undo/redo,
 * save/share and the back key. EditorHost opens the editor on a tool, drives sliders, dialogs,
 * drags and tiles, and exposes the history list. Each applied change adds one entry, while a no-op
 * apply or a cancelled tool keeps the history at one. Pixel reads on the latest entry check what
 * was burned in, and differsFrom compares against the first entry. One test builds the edit state
 * directly to check crop geometry without the UI.
 */
package com.gartadex.lr.ui.edit

import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.state.ext.CropAspectRatio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The photo editor's jobs on the newest photo: a 480x360 yellow ground, white disc at x=360. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w320dp-h640dp-mdpi")
class PhotoEditorTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val host = EditorHost(rule)

    @Test
    fun pickingAPhotoOpensTheEditorOnIt() {
        // ProcessType.None opens the editor with no tool, so only the loaded photo and its size
        // are checked.
        host.open(ProcessType.None)
        rule.onNodeWithContentDescription("image").assertExists()
        assertEquals(480, host.latest().width)
        assertEquals(360, host.latest().height)
    }

    @Test
    fun cropThroughEachRatioAppliesTheLast() {
        host.open(ProcessType.Crop)
        // The loop ends on 1:1, which is also picked earlier, so the last pick overrides the
        // others; advancing the test clock 600 ms lets each ratio change settle before the next
        // click.
        for (ratio in listOf("原始比例", "1:1", "3:2", "3:4", "16:9", "1:1")) {
            rule.onNodeWithText(ratio).performClick()
            rule.mainClock.advanceTimeBy(600)
        }
        host.apply()
        host.waitForHistory(2)
        val cut = host.latest()
        // A 1:1 crop of the 480x360 photo must be square; the 2-pixel tolerance allows for
        // rounding of the frame to whole pixels.
        assertEquals(cut.width.toFloat(), cut.height.toFloat(), 2f)
        host.waitForTools()
    }

    @Test
    fun fixedRatioCropFrameIsCentredInTheBox() {
        val state = editState(host.app, CoroutineScope(Job()))
        // A 1000x800 box has its centre at (500, 400), so a 1:1 frame of any size centred in it
        // has that same centre.
        state.updateCropBoxSize(IntSize(1000, 800))
        state.changeCropAspectRatio(CropAspectRatio.Ratio1to1)
        assertEquals(Offset(500f, 400f), state.cropCropRect.center)
    }

    @Test
    fun brushDrawsInTheChosenColourWidthAndTransparency() {
        host.open(ProcessType.Brush)
        rule.onNodeWithText("颜色").performClick()
        host.inDialog(3).performClick() // red
        rule.onNodeWithText("粗细").performClick()
        host.slide(100f)
        rule.onNodeWithText("透明").performClick()
        host.slide(0.2f)
        host.drag(rule.onNodeWithContentDescription("Image"), Offset(40f, 0f))
        // Undo then redo of the stroke must bring it back, so the burned-in image still carries
        // it.
        rule.onNodeWithContentDescription("撤回").performClick()
        rule.onNodeWithContentDescription("恢复").performClick()
        host.apply()
        host.waitForHistory(2)
        val centre = host.latest().getPixel(240, 180)
        // Red above 200 with green below 100 at the centre holds only if the red stroke covers it:
        // the yellow ground under it has high green.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 100)
    }

    @Test
    fun textIsTypedStyledMovedAndBurnedIn() {
        host.open(ProcessType.Text)
        // The typed text goes into the only node with a set-text action; 确认 closes the entry
        // before styling.
        rule.onNode(hasSetTextAction()).performTextInput("修图")
        rule.onNodeWithText("确认").performClick()
        rule.onNodeWithText("字体").performClick()
        rule.onNodeWithText("方正卡通简体").performClick()
        rule.onNodeWithText("颜色").performClick()
        host.inDialog(2).performClick() // black
        rule.onNodeWithText("背景").performClick()
        host.inDialog(3).performClick() // red
        // The drag targets the node showing the typed text and moves it 30 px down.
        host.drag(rule.onNodeWithText("修图"), Offset(0f, 30f))
        host.apply()
        host.waitForHistory(2)
        assertTrue(host.latest().differsFrom(host.first()))
    }

    @Test
    fun blankTextChangesNothing() {
        host.open(ProcessType.Text)
        // Whitespace-only text is expected to count as empty, so apply adds no history entry.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("确认").performClick()
        host.apply()
        host.waitForTools()
        assertEquals(1, host.history().size)
    }

    @Test
    fun stickerIsPickedMovedFadedAndBurnedIn() {
        host.open(ProcessType.Sticker)
        // Waits up to 20 s for the sticker list; index 0 is clicked, and the node at index 1 is
        // then the one dragged.
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Sticker").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Sticker")[0].performClick()
        host.drag(rule.onAllNodesWithContentDescription("Sticker")[1], Offset(20f, 10f))
        rule.onNodeWithText("透明").performClick()
        host.slide(0.3f)
        host.apply()
        host.waitForHistory(2)
        assertTrue(host.latest().differsFrom(host.first()))
    }

    @Test
    fun sideFramesTheImageWithTheLastFramePicked() {
        host.open(ProcessType.Side)
        // Tiles 0 to 4 are clicked in turn, so only the last frame picked should end up on the
        // image.
        repeat(5) { host.tile("Thumb", it) }
        host.slide(0.2f)
        host.apply()
        host.waitForHistory(2)
        val corner = host.latest().getPixel(2, 2)
        // The corner at (2, 2) must hold the frame colour rgb(0x00, 0x89, 0x7B) and no longer the
        // photo's own corner pixel.
        assertEquals(Color.rgb(0x00, 0x89, 0x7B), corner)
        assertNotEquals(host.first().getPixel(2, 2), corner)
    }

    @Test
    fun tiledFrameShowsAllItsPieces() {
        host.open(ProcessType.Side)
        host.tile("Thumb", 0)
        // Every Image node must have a non-zero height, so no piece of the tiled frame has
        // collapsed in layout.
        assertTrue(rule.onAllNodesWithContentDescription("Image").fetchSemanticsNodes().all { it.size.height > 0 })
    }

    @Test
    fun undoRestoresTheOriginalAndANewEditDropsTheRedoStep() {
        host.open(ProcessType.Side)
        host.tile("Thumb", 2)
        host.apply()
        host.waitForHistory(2)
        host.waitForTools()
        // Undo leaves the redo step available; the fresh edit applied next must drop it and
        // disable redo.
        rule.onNodeWithContentDescription("top_bar_undo").performClick()
        rule.onNodeWithContentDescription("top_bar_redo").assertIsEnabled()
        host.tool(ProcessType.Side)
        host.tile("Thumb", 4)
        host.apply()
        // After undo and a new edit, history is back to two entries: the undone entry was
        // replaced, not kept.
        host.waitForHistory(2)
        host.waitForTools()
        rule.onNodeWithContentDescription("top_bar_redo").assertIsNotEnabled()
        // Tile 4 gives the same corner colour as the last frame in the side test.
        assertEquals(Color.rgb(0x00, 0x89, 0x7B), host.latest().getPixel(2, 2))
    }

    @Test
    fun saveWritesThePhotoAndShowsTheCelebrationThenShareOpensAChooser() {
        host.open(ProcessType.None)
        // With no tool open, apply saves; the appearance of an Image node marks the celebration
        // screen after the save.
        host.apply()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Image").fetchSemanticsNodes().isNotEmpty() }
        // Exactly one saved file is expected, and with no edits its pixels must equal the opened
        // photo.
        val photo = BitmapFactory.decodeFile(host.saved().single().path)
        assertFalse(photo.differsFrom(host.first()))
        rule.onNodeWithText("分享").performClick()
        val chooser = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent must be
        // ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        // 继续编辑 returns to the tools without leaving; the second save then offers 返回, which does
        // leave.
        rule.onNodeWithText("继续编辑").performClick()
        host.waitForTools()
        assertFalse(host.leftEditor)
        host.apply()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("返回").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("返回").performClick()
        assertTrue(host.leftEditor)
    }

    @Test
    fun backWithUnsavedHistoryAsksFirst() {
        host.open(ProcessType.Side)
        host.tile("Thumb", 0)
        host.apply()
        host.waitForHistory(2)
        host.waitForTools()
        // With an applied edit in the history, back asks first: 取消 closes the dialog and stays,
        // and the second back with 退出 leaves.
        host.back()
        rule.onNodeWithText("图片还未保存，确定退出编辑吗？").assertExists()
        rule.onNodeWithText("取消").performClick()
        rule.onNode(isDialog()).assertDoesNotExist()
        assertFalse(host.leftEditor)
        host.back()
        rule.onNodeWithText("退出").performClick()
        assertTrue(host.leftEditor)
    }

    @Test
    fun backInsideAToolCancelsItAndWithNoHistoryLeavesAtOnce() {
        host.open(ProcessType.Crop)
        rule.onNodeWithText("1:1").performClick()
        // Back inside a tool cancels the pending 1:1 crop instead of leaving; with no history, the
        // top bar's Back then leaves at once and history stays at one entry.
        host.back()
        host.waitForTools()
        assertFalse(host.leftEditor)
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(host.leftEditor)
        assertEquals(1, host.history().size)
    }

    @Test
    fun applyingAToolWithNoChangeKeepsTheHistory() {
        host.open(ProcessType.Crop)
        // Applying Crop with no ratio chosen changes nothing, so both undo and redo stay disabled.
        host.apply()
        host.waitForTools()
        rule.onNodeWithContentDescription("top_bar_undo").assertIsNotEnabled()
        rule.onNodeWithContentDescription("top_bar_redo").assertIsNotEnabled()
        assertEquals(1, host.history().size)
    }
}
