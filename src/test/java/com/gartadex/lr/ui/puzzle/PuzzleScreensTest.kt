/*
 * Runs the collage flow from the home screen through HomeTool and checks it by the pixels of the
 * SquarePuzzleView. Photos are written into the media store as 200x200 PNGs with four coloured
 * quadrants. openEditor picks A then B, chooses a layout by its number and waits until the view
 * has a width. find walks the activity's view tree for a View type, touch sends a raw MotionEvent
 * sequence, and colour draws the view into a bitmap to read one pixel at a fraction of its size.
 * The tests cover mirror, flip, rotate, replace, border and corner, then a save to DCIM that
 * succeeds or fails.
 */
package com.gartadex.lr.ui.puzzle

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import com.gartadex.lr.host.MediaStoreHost
import com.gartadex.lr.ui.HomeTool
import com.gartadex.lr.ui.puzzle.view.DegreeSeekBar
import com.xiaopo.flying.puzzle.SquarePuzzleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The collage flow from the home screen: agree, 拼图, pick photos, pick a layout, edit, save.
 * The media store holds photo A (quadrants red, green / yellow, cyan) and, newer, photo B (blue);
 * the picker lists B first. A is picked first, so the editor shows A left and B right.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PuzzleScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val tool = HomeTool(compose)
    /**
     * A getter, so the application is read from tool each time it is used.
     */
    private val app: Application get() = tool.app
    /**
     * Closes the scenario so each test starts a new activity.
     */
    @After
    fun close() = tool.scenario.close()

    /** Whole texts only: layout numbers such as "0" must not match inside others. */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun bitmap(vararg quadrants: Int) = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).also {
        // The quadrant index is 0 or 2 for the top or bottom half, plus 1 for the right half; for
        // example, (150, 50) gives 0 + 1, so quadrants[1], the top-right colour.
        for (x in 0 until 200) for (y in 0 until 200) it.setPixel(x, y, quadrants[(if (y < 100) 0 else 2) + (if (x < 100) 0 else 1)])
    }

    private fun addPhoto(name: String, bitmap: Bitmap) {
        // insert returns a new content Uri, and the PNG is then written through it; A is added
        // before B, which makes B the newer photo.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Home → 拼图 with photos A and B in the media store. */
    private fun openPicker() {
        tool.open("拼图") {
            // Zero photos first, so the picker lists only A and B.
            MediaStoreHost.install(app, 0)
            addPhoto("a.png", bitmap(Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN))
            addPhoto("b.png", bitmap(Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE))
        }
        tool.await { shows("选择布局") }
    }

    /**
     * Photo cells are clickable nodes whose description contains ".png", as the file names do.
     */
    private fun photoCells() = compose.onAllNodes(hasContentDescription(".png", substring = true) and hasClickAction())

    /**
     * Set by openEditor or the first test; select and colour both require it to be set.
     */
    private var view: SquarePuzzleView? = null

    /** Picks A then B, takes layout [theme] and waits for the editor's collage. */
    private fun openEditor(theme: Int = 0): SquarePuzzleView {
        openPicker()
        tool.await { photoCells().fetchSemanticsNodes().size == 2 }
        // The picker lists B first, so clicking index 1 then 0 picks A then B.
        photoCells()[1].performClick()
        photoCells()[0].performClick()
        // Waits until the layout number is shown as clickable text before clicking it.
        tool.await { shows("$theme") && compose.onAllNodes(hasText("$theme") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        tool.click("$theme")
        // A width above zero means the view has been laid out, so pixel reads are meaningful.
        tool.await { shows("拼接") && find<SquarePuzzleView>()?.let { it.width > 0 } == true }
        return find<SquarePuzzleView>()!!.also { view = it }
    }

    private inline fun <reified T : View> find(): T? {
        var found: T? = null
        // onActivity runs the lambda on the main thread and returns after it, so found is set when
        // read.
        tool.scenario.onActivity { found = search(it.window.decorView, T::class.java) }
        return found
    }

    private fun <T : View> search(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        // Depth-first in child order: the first match found is returned.
        if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun touch(target: View, vararg points: Pair<Float, Float>) {
        val start = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Events are spaced 20 ms apart from a shared down time.
            target.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, x, y, 0))
        }
        compose.waitForIdle()
    }

    /** Taps the left (A) or right (B) photo of the collage. */
    private fun select(left: Boolean) {
        val v = view!!
        // A fills the left half and B the right, so a quarter and three quarters of the width hit
        // each photo.
        val x = if (left) v.width * 0.25f else v.width * 0.75f
        touch(v, x to v.height / 2f, x to v.height / 2f)
    }

    /** Colour of the collage at a fraction of its size. */
    private fun colour(fx: Float, fy: Float): Int {
        val v = view!!
        val shot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        // The view is drawn on the main thread into a bitmap of its own size.
        tool.scenario.onActivity { v.draw(Canvas(shot)) }
        return shot.getPixel((v.width * fx).toInt(), (v.height * fy).toInt())
    }

    // Photo A's left column sits left of x 0.25, its top row above y 0.5.
    private val aTopLeft = 0.15f to 0.3f
    /**
     * Reads colour at a fraction pair such as aTopLeft.
     */
    private fun colourAt(point: Pair<Float, Float>) = colour(point.first, point.second)

    @Test
    fun pickTwoPhotosSeeTheirLayoutsAndOpenOne() {
        openPicker()
        tool.await { photoCells().fetchSemanticsNodes().size == 2 }
        // "0" is the first layout's number; shows matches whole texts only, so no other text can
        // satisfy it.
        assertFalse("no layouts before a pick", shows("0"))
        photoCells()[1].performClick()
        tool.await { shows("0") }
        // With one photo, only layout 0 exists, so no clickable "1" is shown.
        assertFalse("one photo has one layout", compose.onAllNodes(hasText("1") and hasClickAction()).fetchSemanticsNodes().isNotEmpty())
        photoCells()[0].performClick()
        tool.await { compose.onAllNodes(hasText("1") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        tool.click("1")
        tool.await { shows("拼接") && find<SquarePuzzleView>()?.let { it.width > 0 } == true }
        view = find()
        // Theme 1 of two stacks the photos: A on top, B below.
        assertEquals(Color.RED, colour(0.3f, 0.1f))
        assertEquals(Color.BLUE, colour(0.5f, 0.8f))
    }

    @Test
    fun mirrorAndFlipTurnTheTappedPhoto() {
        openEditor()
        assertEquals(Color.RED, colourAt(aTopLeft))
        select(left = true)
        tool.click("镜像")
        // 镜像 swaps A left to right, so its green top-right quadrant comes to the top left.
        assertEquals(Color.GREEN, colourAt(aTopLeft))
        tool.click("翻转")
        // 翻转 then swaps top and bottom, bringing cyan; B is untouched and stays blue at three
        // quarters of the width.
        assertEquals(Color.CYAN, colourAt(aTopLeft))
        assertEquals(Color.BLUE, colour(0.75f, 0.5f))
    }

    @Test
    fun rotateTurnsTheTappedPhotoAQuarterPerTap() {
        openEditor()
        select(left = true)
        tool.click("旋转")
        // A quarter turn clockwise brings the bottom-left quadrant to the top left.
        assertEquals(Color.YELLOW, colourAt(aTopLeft))
        repeat(3) { tool.click("旋转") }
        // Three more quarter turns make four, a full turn, so red is back.
        assertEquals(Color.RED, colourAt(aTopLeft))
    }

    @Test
    fun replacePutsAPickedFileInTheTappedPhotosPlace() {
        openEditor()
        // The file picker answers with a document of the external storage, as the system's does.
        val authority = "com.android.externalstorage.documents"
        val provider = ComponentName("com.android.externalstorage", "ExternalStorageProvider")
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            // Registered under the external storage authority with the DocumentsContract interface
            // filter, as a documents provider is.
            this.authority = authority; packageName = provider.packageName; name = provider.className
        })
        shadowOf(app.packageManager).addIntentFilterForProvider(provider, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        // The file sits in Download on external storage, matching the document id
        // "primary:Download/c.png" used below.
        val file = File(Environment.getExternalStorageDirectory(), "Download/c.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap(Color.MAGENTA, Color.MAGENTA, Color.MAGENTA, Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, it) }

        select(left = false)
        tool.click("替换")
        tool.scenario.onActivity {
            // 替换 must have started ACTION_OPEN_DOCUMENT for a result; the chosen document is fed
            // straight back to the activity.
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().setData(DocumentsContract.buildDocumentUri(authority, "primary:Download/c.png")))
        }
        // B's place turns magenta while A keeps its red corner.
        tool.await { colour(0.75f, 0.5f) == Color.MAGENTA }
        assertEquals(Color.RED, colourAt(aTopLeft))
    }

    @Test
    fun borderSwitchesOnWithASizeBarAndOff() {
        val v = openEditor()
        tool.click("边框")
        tool.await { find<DegreeSeekBar>()?.let { it.width > 0 } == true }
        assertTrue(v.isNeedDrawLine)
        val bar = find<DegreeSeekBar>()!!
        // A tick is 10 dp in pixels; at xhdpi density 2 that is 20 px.
        val tick = 10f * app.resources.displayMetrics.density
        val y = bar.height / 2f
        // The drag moves left by 3 ticks and then 6, and the label gives the rule: line size
        // starts at 4 and gains one per tick, so 4 + 6 = 10.
        touch(bar, bar.width / 2f to y, bar.width / 2f - 3 * tick to y, bar.width / 2f - 6 * tick to y, bar.width / 2f - 6 * tick to y)
        assertEquals("4 + 6 ticks", 10, v.lineSize)
        // The 10 px border is drawn on the piece's edge, 10 px in.
        assertEquals(Color.BLACK, colour(12f / v.width, 0.3f))
        tool.click("边框")
        assertFalse(v.isNeedDrawLine)
        // With the border off, the same pixel shows A's red again.
        assertEquals(Color.RED, colour(12f / v.width, 0.3f))
        // Turning the border off also removes the size bar.
        tool.await { find<DegreeSeekBar>() == null }
    }

    @Test
    fun cornerBarRoundsThePhotos() {
        val v = openEditor()
        tool.click("圆角")
        tool.await { find<DegreeSeekBar>()?.let { it.width > 0 } == true }
        val bar = find<DegreeSeekBar>()!!
        val tick = 10f * app.resources.displayMetrics.density
        val y = bar.height / 2f
        // Forty ticks to the left must give pieceRadian 40, one per tick from zero.
        touch(bar, bar.width / 2f to y, bar.width / 2f - 20 * tick to y, bar.width / 2f - 40 * tick to y, bar.width / 2f - 40 * tick to y)
        assertEquals(40f, v.pieceRadian)
        // The piece's corner (10 px in) is cut away; its middle is not.
        assertEquals(0, Color.alpha(colour(12f / v.width, 12f / v.height)))
        // The interior sample at aTopLeft keeps its red.
        assertEquals(Color.RED, colourAt(aTopLeft))
    }

    @Test
    fun checkSavesTheCollageAsPngInDcim() {
        val v = openEditor()
        select(left = true)
        tool.click("镜像")
        // The top bar's Check: the one button without a description.
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).performClick()
        tool.await { shows("保存成功") }
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .listFiles { f -> f.name.endsWith(".png") }!!.single()
        val png = BitmapFactory.decodeFile(saved.absolutePath)
        // The saved PNG has the same size as the view.
        assertEquals(v.width to v.height, png.width to png.height)
        // A was mirrored, so green is at its top-left sample, while B is still blue.
        assertEquals(Color.GREEN, png.getPixel((png.width * 0.15f).toInt(), (png.height * 0.3f).toInt()))
        assertEquals(Color.BLUE, png.getPixel((png.width * 0.75f).toInt(), png.height / 2))
        // 完成 closes the 保存成功 notice.
        tool.click("完成")
        tool.await { !shows("保存成功") }
    }

    @Test
    fun checkWhenDcimCannotBeWrittenSaysSavingFailed() {
        openEditor()
        // A file where the DCIM folder should be: the PNG cannot be created.
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        dcim.deleteRecursively()
        dcim.parentFile!!.mkdirs()
        dcim.writeText("")
        // The same description-less Check button the save test uses, pressed now with DCIM blocked
        // by a file.
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).performClick()
        tool.await { shows("保存失败") }
    }
}
