package com.gartadex.lr.ui.sudoku

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import com.gartadex.lr.ui.HomeTool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * 九宫格 from the home screen on the newest photo (480x360), shown 720x540 px under the grid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SudokuScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val tool = HomeTool(compose)

    @After
    fun close() = tool.scenario.close()

    private fun openPhoto() {
        tool.open("九宫格")
        tool.pickNewestPhoto()
        tool.await { compose.onAllNodes(hasContentDescription("Picture")).fetchSemanticsNodes().isNotEmpty() }
        // The picture loads once drawn, then takes the photo's shape: 720x540 px.
        tool.await { tool.draw(); compose.onNode(hasContentDescription("Picture")).fetchSemanticsNode().size.height == 540 }
    }

    /** Check (the top bar's button without a description), then 保存 in the preview. */
    private fun checkAndSave(tiles: Int) {
        tool.await { tool.buttons().fetchSemanticsNodes().size == 2 }
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).performClick()
        tool.await { tool.shows("保存") }
        tool.click("保存")
        tool.await { tool.savedPngs().size == tiles }
        tool.await { ShadowToast.getTextOfLatestToast() == "保存成功..." }
    }

    @Test
    fun nineCellsCheckPreviewAndSaveNineSquareTiles() {
        openPhoto()
        checkAndSave(9)
        // The picture is zoomed to cover the square grid: 360 px of it make three 120 px tiles.
        tool.savedPngs().map { tool.decode(it) }.forEach { assertEquals(120 to 120, it.width to it.height) }
    }

    @Test
    fun pictureDraggedOffTheGridSnapsBackToCoverIt() {
        openPhoto()
        val picture = compose.onNode(hasContentDescription("Picture"))
        picture.performTouchInput { swipe(center, center + Offset(300f, 0f), 300) }
        checkAndSave(9)
        tool.savedPngs().map { tool.decode(it) }.forEach { assertEquals(120 to 120, it.width to it.height) }
    }

    @Test
    fun sixThenFourCellsCropTheGridNowShown() {
        openPhoto()
        // The picker's thumbnails are the clickable nodes without a role: 9, 6, 4, 3, 2.
        val thumbnails = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role)
        compose.onAllNodes(thumbnails)[1].performClick()
        tool.await { tool.draw(); true }
        compose.onAllNodes(thumbnails)[2].performClick()
        // Still zoomed to cover the nine cells, 360 px of the picture lie under the square grid.
        checkAndSave(4)
        tool.savedPngs().map { tool.decode(it) }.forEach { assertEquals(180 to 180, it.width to it.height) }
    }
}
