/*
 * Tests SudokuViewModel with native graphics, feeding it rectangles in layout pixels.
 * setImageToWrapCropBounds takes the shown picture, the grid, a scale and an offset, and publishes
 * the zoom and shift to animate in animateValue. process then crops tiles of the grid from a
 * picture file into previewState, and savePreview writes those tiles out and reports through
 * saveState. The bounds must be set before process; without them, process posts a message and no
 * tiles. Results arrive off the calling thread, so each check waits with waitUntil.
 */
package com.gartadex.lr.ui.sudoku

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.account.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class SudokuViewModelTest {
    /**
     * Gives the cache directory for the test picture and the context that savePreview writes
     * through.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** A 900x600 picture whose columns of 100 px get distinct grey levels. */
    private fun picture(): String {
        val bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888)
        // Red is set by the 100 px column and green by the 100 px row, so a tile's pixel shows
        // where it was cut. Pixel (560, 210) is rgb(5·25, 2·25, 0) = (125, 50, 0).
        for (x in 0 until 900) for (y in 0 until 600) bitmap.setPixel(x, y, Color.rgb(x / 100 * 25, y / 100 * 25, 0))
        val file = File(context.cacheDir, "sudoku.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    // The picture shown 450x300 in the layout, centred on y = 0, under a square grid of 450.
    private val shown = Rect(0f, -150f, 450f, 150f)
    /**
     * A 450x450 square grid, taller than the 300 px the picture is shown at.
     */
    private val nineGrid = Rect(0f, -225f, 450f, 225f)

    @Test
    fun imageTooSmallForTheGridIsZoomedToCoverIt() {
        val model = SudokuViewModel()
        model.setImageToWrapCropBounds(shown, nineGrid, 1f, Offset.Zero)
        // The grid is 450 tall and the picture 300, so the picture must zoom by 450 / 300 = 1.5 to
        // cover it; no shift is needed.
        assertEquals(1.5f to Offset.Zero, model.animateValue.value)
    }

    @Test
    fun imagePannedOffTheGridSnapsBack() {
        val model = SudokuViewModel()
        // The grid is only 225 tall, within the picture's 300, so no zoom is needed.
        val twoGrid = Rect(0f, -112.5f, 450f, 112.5f)
        model.setImageToWrapCropBounds(shown, twoGrid, 1f, Offset(60f, -20f))
        // Shifted 60 px right, the picture leaves the grid's left edge bare, so it animates 60
        // back. Shifted 20 px up, it still spans -170..130 over the grid's -112.5..112.5, so y
        // stays 0.
        assertEquals(1f to Offset(-60f, 0f), model.animateValue.value)
        // Already covering: nothing to animate.
        val covered = SudokuViewModel()
        covered.setImageToWrapCropBounds(shown, twoGrid, 1.2f, Offset(10f, 0f))
        // At scale 1.2 with a 10 px shift the grid stays covered, so the result is scale 1 and no
        // offset.
        assertEquals(1f to Offset.Zero, covered.animateValue.value)
    }

    @Test
    fun checkCropsNineSquareTilesFromTheGrid() {
        val model = SudokuViewModel()
        model.setImageToWrapCropBounds(shown, nineGrid, 1f, Offset.Zero)
        model.process(picture(), Sudoku.Nine)
        waitUntil { model.previewState.value.isNotEmpty() }
        val tiles = model.previewState.value
        assertEquals(9, tiles.size)
        // The picture is shown at 450 px for 900, so one shown pixel is 2 picture pixels. Zoomed
        // 1.5, the 450 px grid covers 600 picture pixels, which makes three tiles of 200.
        tiles.forEach { assertEquals(200, it.width); assertEquals(200, it.height) }
        // The grid covers picture x 150..750: tile 0 starts at x 150, tile 5 (row 1, column 2) at (550, 200).
        assertEquals(Color.rgb(25, 0, 0), tiles[0].getPixel(10, 10))
        // Pixel (560, 210) lies in column 5 and row 2, so it reads rgb(125, 50, 0).
        assertEquals(Color.rgb(125, 50, 0), tiles[5].getPixel(10, 10))
    }

    @Test
    fun checkCropsSixAndTwoTiles() {
        val six = SudokuViewModel()
        // The grid matches the shown picture, so it covers all 900x600 picture pixels, making six
        // tiles of 300 in three columns and two rows.
        six.setImageToWrapCropBounds(shown, Rect(0f, -150f, 450f, 150f), 1f, Offset.Zero)
        six.process(picture(), Sudoku.Six)
        waitUntil { six.previewState.value.isNotEmpty() }
        assertEquals(List(6) { 300 to 300 }, six.previewState.value.map { it.width to it.height })

        val two = SudokuViewModel()
        // A 450x225 grid covers 900x450 picture pixels, making two 450 px tiles side by side.
        two.setImageToWrapCropBounds(shown, Rect(0f, -112.5f, 450f, 112.5f), 1f, Offset.Zero)
        two.process(picture(), Sudoku.Two)
        waitUntil { two.previewState.value.isNotEmpty() }
        assertEquals(List(2) { 450 to 450 }, two.previewState.value.map { it.width to it.height })
    }

    @Test
    fun aShownSizeSlightlyOffThePicturesRatioStillCropsToTheFarEdge() {
        val model = SudokuViewModel()
        // 450x301 for the 900x600 picture, the grid reaching its bottom edge.
        val offRatio = Rect(0f, -150f, 450f, 151f)
        model.setImageToWrapCropBounds(offRatio, offRatio, 1f, Offset.Zero)
        model.process(picture(), Sudoku.Six)
        waitUntil { model.previewState.value.isNotEmpty() }
        assertEquals(6, model.previewState.value.size)
    }

    @Test
    fun checkBeforeTheGridIsPlacedReportsAProblem() {
        val model = SudokuViewModel()
        // No bounds were set before process, so it posts the problem message and no tiles.
        model.process(picture(), Sudoku.Nine)
        waitUntil { model.messageState.value.isNotEmpty() }
        assertEquals("保存出现问题...", model.messageState.value)
        assertTrue(model.previewState.value.isEmpty())
    }

    @Test
    fun saveWritesEveryTileAsPngInDcim() {
        val model = SudokuViewModel()
        // A 450x150 grid covers 900x300 picture pixels, making three 300 px tiles.
        model.setImageToWrapCropBounds(shown, Rect(0f, -75f, 450f, 75f), 1f, Offset.Zero)
        model.process(picture(), Sudoku.Three)
        waitUntil { model.previewState.value.isNotEmpty() }
        val before = System.currentTimeMillis()
        model.savePreview(context)
        waitUntil { model.saveState.value is Process.Success }
        assertEquals("保存成功...", model.saveState.value.desc)
        val dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)
        // The time filter, with a second of slack for coarse file times, keeps PNGs left by
        // earlier runs out of the count.
        val saved = dcim.listFiles()!!.filter { it.name.endsWith(".png") && it.lastModified() >= before - 1000 }
        assertEquals(3, saved.size)
        saved.forEach { assertEquals(300, BitmapFactory.decodeFile(it.absolutePath).width) }
    }
}
