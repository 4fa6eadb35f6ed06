/*
 * Robolectric tests of the cutout screen and of the background screen that follows it. A single
 * CutoutViewModel per test instance backs CutoutRoute. openWithPhoto records its imageBitmap into
 * bitmaps: the picked photo is entry one, a cut makes two, and a refresh after a cut makes three,
 * so tests wait on the list's size. Helpers run in order: openWithPhoto first, then cutOut or
 * strokeAcross, then foregroundCache. foregroundCache decodes the file whose path the route hands
 * to navigateToCutoutBackground. The background test writes its own half-red foreground PNG and
 * drives BackgroundRoute directly.
 */
package com.gartadex.lr.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import com.gartadex.lr.host.ScreenHost
import com.gartadex.lr.host.ScreenHost.app
import com.gartadex.lr.host.ScreenHost.await
import com.gartadex.lr.host.ScreenHost.decode
import com.gartadex.lr.host.ScreenHost.nodes
import com.gartadex.lr.host.ScreenHost.pickPhoto
import com.gartadex.lr.host.ScreenHost.savedPngs
import com.gartadex.lr.host.ScreenHost.tapTopBarAction
import com.gartadex.lr.ui.cutout.BackgroundRoute
import com.gartadex.lr.ui.cutout.BackgroundViewModel
import com.gartadex.lr.ui.cutout.CutoutRoute
import com.gartadex.lr.ui.cutout.CutoutViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CutoutTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var navigatedUp = false
    /**
     * The path handed to the background navigation callback; null until the add-background button
     * is tapped.
     */
    private var foreground: String? = null
    /**
     * A new model for each test instance, so every test starts with nothing picked.
     */
    private val model = CutoutViewModel()
    private val bitmaps = mutableListOf<Bitmap>()

    private fun openWithPhoto() {
        ScreenHost.launch {
            CutoutRoute(model, navigateUp = { navigatedUp = true }, navigateToCutoutBackground = { foreground = it })
        }
        compose.pickPhoto()
        // Attached after the pick; the wait for one bitmap relies on LiveData passing its current
        // value to a newly added observer.
        model.imageBitmap.observeForever { bitmaps += it }
        compose.await { bitmaps.size == 1 }
    }

    private fun cutOut() {
        compose.nodes("人像抠图")[0].performClick()
        // Waits for the second bitmap and for processState to be false, so the cut image is final.
        compose.await { bitmaps.size == 2 && model.processState.value == false }
    }

    private fun strokeAcross() {
        compose.onRoot().performTouchInput {
            // A horizontal swipe from 10% to 90% of the root's width along its vertical centre,
            // lasting 300 ms.
            swipe(Offset(width * 0.1f, centerY), Offset(width * 0.9f, centerY), 300)
        }
        compose.waitForIdle()
        // Runs after the touch input settles, so the stroke has been handled before a frame is
        // drawn.
        ScreenHost.drawFrame()
    }

    private fun foregroundCache(): Bitmap {
        // The tap hands a cache file path to the navigation callback; the helper waits for that
        // path and decodes the file.
        compose.nodes("添加背景")[0].performClick()
        compose.await { foreground != null }
        return decode(File(foreground!!))
    }

    @Test
    fun cutoutClearsTheBackgroundAndDoneSavesItTransparent() {
        openWithPhoto()
        cutOut()
        // The newest photo: a yellow ground with a white disc centred at (360, 180).
        val cut = bitmaps.last()
        // The corner pixel (5, 5) lies in the background and must be fully transparent, while the
        // disc's centre stays opaque.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)))
        assertEquals(255, Color.alpha(cut.getPixel(360, 180)))

        compose.tapTopBarAction()
        compose.await { navigatedUp }
        assertEquals("已保存至相册...", ShadowToast.getTextOfLatestToast())
        val saved = decode(savedPngs().single())
        assertEquals(0, Color.alpha(saved.getPixel(5, 5)))
        // The saved PNG keeps the transparent corner and the disc's exact white at its centre.
        assertEquals(Color.WHITE, saved.getPixel(360, 180))
    }

    @Test
    fun aFingerStrokeErasesTheForegroundTakenToTheBackgroundScreen() {
        openWithPhoto()
        strokeAcross()
        // A 50 px wide stroke across most of the shown image.
        val cache = foregroundCache()
        // More transparent pixels than 30 rows' width. For example, a 720 px wide cache needs over
        // 21,600.
        assertTrue(transparent(cache) > cache.width * 30)
    }

    @Test
    fun refreshBringsBackTheOriginal() {
        openWithPhoto()
        cutOut()
        strokeAcross()
        // Refresh is the control row's rightmost button.
        val buttons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        // Keeps the clickable nodes whose top lies within 50 px of the lowest top (the bottom
        // row), then takes the one reaching furthest right.
        val refresh = buttons.filter { it.boundsInRoot.top > buttons.maxOf { b -> b.boundsInRoot.top } - 50 }
            .maxBy { it.boundsInRoot.right }
        // Matched by semantics id, because the refresh button is found by position rather than by
        // text.
        compose.onNode(SemanticsMatcher("refresh") { it.id == refresh.id }).performClick()
        compose.await { bitmaps.size == 3 }
        // The refreshed bitmap has no transparent pixel, so both the cut and the stroke are gone.
        assertEquals(0, transparent(bitmaps.last()))
        val cache = foregroundCache()
        // Fewer than 10 rows' width of transparency, against more than 30 after a stroke alone.
        assertTrue(transparent(cache) < cache.width * 10)
    }

    @Test
    fun savingWithNothingPickedDoesNothing() {
        // With nothing picked, both saves are called directly. After half a second and a drained
        // main looper, the test expects no save result, no process state, an empty cache path and
        // no PNG.
        model.save(app)
        model.saveForegroundCache(app)
        Thread.sleep(500)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(model.save.value)
        assertNull(model.processState.value)
        assertEquals("", model.foregroundCache.value)
        assertTrue(savedPngs().isEmpty())
    }

    @Test
    fun backgroundPutsTheMovedForegroundOverAPickedPhoto() {
        // A 200x100 foreground: left half red, right half cut away.
        val cut = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            // Only x from 0 to 99 is filled. The rest of the new ARGB_8888 bitmap stays at zero,
            // which is fully transparent.
            for (x in 0 until 100) for (y in 0 until 100) setPixel(x, y, Color.RED)
        }
        val file = File(app.cacheDir, "foreground.png").apply { outputStream().use { cut.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        ScreenHost.launch { BackgroundRoute(file.absolutePath, BackgroundViewModel()) { navigatedUp = true } }
        compose.pickPhoto()
        compose.await { compose.nodes("foreground").fetchSemanticsNodes().isNotEmpty() }
        // Drags the foreground 60 px down from its centre.
        compose.nodes("foreground")[0].performTouchInput { swipe(center, center + Offset(0f, 60f), 300) }
        compose.waitForIdle()

        compose.tapTopBarAction()
        compose.await { navigatedUp }
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast())
        val saved = decode(savedPngs().single())
        // Rows where the column at a quarter of the width is pure red; that column falls in the
        // red half once the foreground is fitted to the width.
        val redRows = (0 until saved.height).filter { y -> saved.getPixel(saved.width / 4, y) == Color.RED }
        // The foreground is fitted to the width and centred, then moved down by the drag.
        assertTrue(redRows.isNotEmpty())
        // Fitted to the width, the 2:1 foreground is width/2 tall, and centred its top is at
        // (height − width/2)/2. For example, 720x1280 gives 460, and the first red row must lie
        // below it.
        assertTrue(redRows.first() > (saved.height - saved.width / 2) / 2)
        // Beside the red half the photo shows through.
        assertNear(Color.rgb(220, 180, 40), saved.getPixel(saved.width * 3 / 4, 2))
    }

    private fun assertNear(expected: Int, actual: Int) {
        // Compares the red, green and blue bytes (shifts 16, 8 and 0), each within 8; alpha is not
        // compared.
        for (shift in intArrayOf(16, 8, 0)) {
            assertTrue(Math.abs(((expected shr shift) and 0xff) - ((actual shr shift) and 0xff)) <= 8)
        }
    }

    /**
     * Counts pixels whose alpha is exactly 0.
     */
    private fun transparent(bitmap: Bitmap): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { Color.alpha(it) == 0 }
    }
}
