/*
 * Runs the home screen's 镜像 tool end to end on the newest photo through HomeTool: open, pick,
 * flip, save and confirm. The count of nodes from tool.buttons() tracks whether saving is offered:
 * one, the back button, while no flip is on, and two once a flip is on. The save test decodes the
 * written PNG and checks that the disc has moved.
 */
package com.gartadex.lr.ui.mirror

import android.graphics.Color
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.gartadex.lr.ui.HomeTool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** 镜像 from the home screen on the newest photo: 480x360, yellow, a white disc centred at (360, 180). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MirrorScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val tool = HomeTool(compose)

    /**
     * Closes the activity scenario HomeTool started, so each test begins with a fresh activity.
     */
    @After
    fun close() = tool.scenario.close()

    private fun openPhoto() {
        tool.open("镜像")
        tool.pickNewestPhoto()
        // 镜像翻转 showing is taken as the sign that the photo has loaded.
        tool.await { tool.shows("镜像翻转") }
    }

    @Test
    fun saveShowsOnlyWhileAFlipIsOn() {
        openPhoto()
        assertEquals("back only", 1, tool.buttons().fetchSemanticsNodes().size)
        tool.click("水平翻转")
        tool.await { tool.buttons().fetchSemanticsNodes().size == 2 }
        // A second horizontal flip returns to the original, so the save button goes away again.
        tool.click("水平翻转")
        tool.await { tool.buttons().fetchSemanticsNodes().size == 1 }
        tool.click("垂直翻转")
        tool.await { tool.buttons().fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun flipAndSaveWritesTheMirroredPngToDcim() {
        openPhoto()
        tool.click("水平翻转")
        tool.click("垂直翻转")
        tool.await { tool.buttons().fetchSemanticsNodes().size == 2 }
        // Index 1 is the save button, the second of the two.
        tool.buttons()[1].performClick()
        tool.await { tool.shows("已保存至:") }
        val saved = tool.savedPngs().single()
        // The completion dialog must show the saved file's absolute path.
        assertTrue(tool.shows(saved.absolutePath))
        val png = tool.decode(saved)
        assertEquals(480 to 360, png.width to png.height)
        // Flipped both ways the disc is centred at (120, 180).
        assertTrue(Color.blue(png.getPixel(120, 180)) > 200)
        // Yellow has little blue and white has full blue, so blue below 100 at (360, 180) shows
        // the disc has left its old place.
        assertTrue(Color.blue(png.getPixel(360, 180)) < 100)
        tool.click("确定")
        tool.await { !tool.shows("已保存至:") }
    }
}
