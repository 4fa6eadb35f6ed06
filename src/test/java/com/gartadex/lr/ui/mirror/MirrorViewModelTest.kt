/*
 * Tests MirrorViewModel without UI on a 40x20 PNG, red on the left and blue on the right, written
 * to the cache dir. The model is driven through loadImage, horizontalMirror, verticalMirror and
 * save, and read through uiState. enableSave follows whether a picture is loaded with a flip on.
 * After save, dialog moves from Loading to Complete or Hint, and waitFor polls until it is no
 * longer Loading.
 */
package com.gartadex.lr.ui.mirror

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.account.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class MirrorViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** A 40x20 photo: red left half, blue right half. */
    private fun photo(): String {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) for (y in 0 until 20) bitmap.setPixel(x, y, if (x < 20) Color.RED else Color.BLUE)
        val file = File(context.cacheDir, "mirror.png")
        // PNG keeps exact colours, so later pixel checks can compare with Color.RED and
        // Color.BLUE.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    private fun waitFor(model: MirrorViewModel): MirrorDialog {
        // Save works in the background, so the dialog is read only once it has left Loading.
        waitUntil { model.uiState.value.dialog !is MirrorDialog.Loading }
        return model.uiState.value.dialog
    }

    @Test
    fun saveIsEnabledOnlyWhileAFlipIsOn() {
        val model = MirrorViewModel()
        model.horizontalMirror()
        // A flip with no picture loaded must not enable save.
        assertFalse("no picture", model.uiState.value.enableSave)
        model.loadImage(photo())
        // The horizontal flip set before the load stays on, so save is enabled as soon as a
        // picture is present.
        assertTrue(model.uiState.value.enableSave)
        model.horizontalMirror()
        // A second horizontal flip turns it off, leaving no flip on.
        assertFalse("flipped back", model.uiState.value.enableSave)
        model.verticalMirror()
        assertTrue(model.uiState.value.enableSave)
    }

    @Test
    fun flipHorizontallyAndSaveWritesMirroredPngToDcim() {
        val model = MirrorViewModel()
        model.loadImage(photo())
        model.horizontalMirror()
        model.save(context)
        val dialog = waitFor(model) as MirrorDialog.Complete
        assertTrue(dialog.path.contains("DCIM") && dialog.path.endsWith(".png"))
        val saved = BitmapFactory.decodeFile(dialog.path)
        // After a horizontal flip, pixel (5, 10) in the left half takes the right half's blue and
        // (35, 10) takes the red.
        assertEquals(Color.BLUE, saved.getPixel(5, 10))
        assertEquals(Color.RED, saved.getPixel(35, 10))
        model.dismiss()
        assertEquals(MirrorDialog.Dismiss, model.uiState.value.dialog)
    }

    @Test
    fun unreadablePictureEndsInHint() {
        val model = MirrorViewModel()
        // The path names a file never written; the model still takes it, and only save ends in
        // Hint.
        model.loadImage(File(context.cacheDir, "missing.png").absolutePath)
        model.verticalMirror()
        model.save(context)
        assertTrue(waitFor(model) is MirrorDialog.Hint)
    }
}
