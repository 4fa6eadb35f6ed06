package com.gartadex.lr.ui.puzzle

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.ui.puzzle.layout.straight.StraightLayoutHelper
import com.xiaopo.flying.puzzle.SquarePuzzleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The editor's view model driving the collage view as PuzzleProcess sets it up: two photos side
 * by side (straight theme 0 of two) in a 200 px square, pieces 10 px in from their areas.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class PuzzleProcessTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun photo(name: String, left: Int, right: Int): String {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) for (y in 0 until 40) bitmap.setPixel(x, y, if (x < 20) left else right)
        val file = File(context.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    private val model = PuzzleProcessViewModel()
    private val view = SquarePuzzleView(context)

    private fun editor(): SquarePuzzleView {
        model.initPuzzle(listOf(photo("a.png", Color.RED, Color.GREEN), photo("b.png", Color.BLUE, Color.BLUE)))
        waitUntil { model.puzzleBitmaps.size == 2 }
        view.apply {
            model.bindPuzzleView(this)
            setPuzzleLayout(StraightLayoutHelper.getPuzzleLayout(1, 2, 0))
            isTouchEnable = true
            setNeedDrawLine(false)
            setNeedDrawOuterLine(false)
            lineSize = 4
            lineColor = Color.BLACK
            setPiecePadding(10f)
            addPieces(model.puzzleBitmaps)
            measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 200, 200)
        }
        return view
    }

    private fun tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun screen(): Bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun photosFillTheirAreasCroppedToCover() {
        editor()
        val shot = screen()
        assertEquals(Color.RED, shot.getPixel(30, 100))
        assertEquals(Color.GREEN, shot.getPixel(70, 100))
        assertEquals(Color.BLUE, shot.getPixel(150, 100))
        assertEquals("gap between pieces", 0, shot.getPixel(100, 100))
    }

    @Test
    fun flipHorizontallyAndVerticallyMirrorTheTappedPhoto() {
        editor()
        model.flipHorizontally()
        assertEquals("nothing selected yet", Color.RED, screen().getPixel(30, 100))
        tap(30f, 100f)
        model.flipHorizontally()
        assertEquals(Color.GREEN, screen().getPixel(30, 100))
        assertEquals(Color.RED, screen().getPixel(70, 100))
        model.flipHorizontally()
        model.rotate(90f)
        model.flipVertically()
        // Rotated a quarter turn clockwise the red half is on top; the vertical flip puts it below.
        assertEquals(Color.GREEN, screen().getPixel(50, 40))
        assertEquals(Color.RED, screen().getPixel(50, 160))
    }

    @Test
    fun rotateTurnsTheTappedPhotoAQuarterPerTap() {
        editor()
        tap(30f, 100f)
        model.rotate(90f)
        assertEquals(Color.RED, screen().getPixel(50, 40))
        assertEquals(Color.GREEN, screen().getPixel(50, 160))
        repeat(3) { model.rotate(90f) }
        assertEquals(Color.RED, screen().getPixel(30, 100))
        assertEquals(Color.GREEN, screen().getPixel(70, 100))
    }

    @Test
    fun replaceSwapsTheTappedPhoto() {
        editor()
        tap(150f, 100f)
        model.replace(photo("c.png", Color.YELLOW, Color.YELLOW))
        waitUntil { screen().getPixel(150, 100) == Color.YELLOW }
        assertEquals(Color.RED, screen().getPixel(30, 100))
    }

    @Test
    fun borderTogglesWithItsSizeBar() {
        editor()
        model.changeBorder()
        assertTrue(view.isNeedDrawLine && model.degreesBarVisible && model.degreesBarState)
        assertEquals(Color.BLACK, screen().getPixel(10, 100))
        view.lineSize = 12
        assertEquals(Color.BLACK, screen().getPixel(15, 100))
        model.changeBorder()
        assertFalse(view.isNeedDrawLine || model.degreesBarVisible)
        assertEquals(Color.RED, screen().getPixel(15, 100))
    }

    @Test
    fun cornerShowsItsBarAndRoundsThePieces() {
        editor()
        model.changeCorner()
        assertTrue(model.degreesBarVisible)
        assertFalse(model.degreesBarState)
        view.pieceRadian = 30f
        assertEquals("corner cut away", 0, screen().getPixel(12, 12))
        assertEquals(Color.RED, screen().getPixel(30, 100))
        model.changeCorner()
        assertFalse(model.degreesBarVisible)
    }

    @Test
    fun checkSavesTheCollageAsPngInDcim() {
        editor()
        tap(30f, 100f)
        model.flipHorizontally()
        model.save()
        waitUntil { model.processSave == PuzzleProcessState.Success }
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val saved = BitmapFactory.decodeFile(dcim.listFiles()!!.single { it.name.endsWith(".png") }.absolutePath)
        assertEquals(200, saved.width)
        assertEquals(Color.GREEN, saved.getPixel(30, 100))
        assertEquals(Color.BLUE, saved.getPixel(150, 100))
    }
}
