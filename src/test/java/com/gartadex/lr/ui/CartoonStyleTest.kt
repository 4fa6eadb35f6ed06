/*
 * Robolectric tests, with native graphics, of the cartoon and style-transfer screens and their
 * view models, plus one check of PathUtil on a downloads document URI. The screen tests launch a
 * route through ScreenHost and pick a photo. They wait for a label or for model state, tap the top
 * bar action, then check the navigatedUp flag, the latest toast and the single saved PNG. The
 * model tests call the view models directly with a cache path: either a real JPEG of media store
 * photo 3, or a path where no file is. They then wait on the models' LiveData.
 */
package com.gartadex.lr.ui

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.os.Environment
import android.provider.DocumentsContract
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.gartadex.lr.host.ScreenHost
import com.gartadex.lr.host.ScreenHost.app
import com.gartadex.lr.host.ScreenHost.await
import com.gartadex.lr.host.ScreenHost.decode
import com.gartadex.lr.host.ScreenHost.nodes
import com.gartadex.lr.host.ScreenHost.pickPhoto
import com.gartadex.lr.host.ScreenHost.savedPngs
import com.gartadex.lr.host.ScreenHost.shows
import com.gartadex.lr.host.ScreenHost.tapTopBarAction
import com.gartadex.lr.host.MediaStoreHost
import com.gartadex.lr.repository.TensorflowRepository
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.ui.cartoon.CartoonRoute
import com.gartadex.lr.ui.cartoon.CartoonViewModel
import com.gartadex.lr.ui.style.StyleTransferRoute
import com.gartadex.lr.ui.style.StyleTransferViewModel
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics give Bitmaps real pixels, so the pixel counts and sameAs comparisons below test
 * actual drawing; the tests run with the plain Application class as the application.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CartoonStyleTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by each route's navigate-up callback. Tests wait on it to know the save has finished.
     * JUnit makes a new instance for each test, so it starts false every time.
     */
    private var navigatedUp = false

    @Test
    fun cartoonTurnsAPickedPhotoIntoASavedCartoon() {
        // A fresh view model over a TensorflowRepository of the test application, so no model
        // state carries over between tests.
        ScreenHost.launch { CartoonRoute({ navigatedUp = true }, CartoonViewModel(TensorflowRepository(app))) }
        compose.pickPhoto()
        // The save label appearing is what the test waits on before saving the cartoon.
        compose.await { compose.shows("保存图片") }
        compose.tapTopBarAction()
        compose.await { navigatedUp }

        assertEquals("图片已保存...", ShadowToast.getTextOfLatestToast())
        // single() fails the test if the save wrote no PNG or more than one.
        val saved = decode(savedPngs().single())
        // The newest photo (the picker's first, a yellow ground with a white disc) at its own
        // size, with dark outlines that the photo lacks.
        val photo = MediaStoreHost.photo(android.graphics.Color.rgb(220, 180, 40), 3)
        // The saved cartoon must have exactly the photo's width and height.
        assertEquals(photo.width to photo.height, saved.width to saved.height)
        // Dark means a luminance under 0.2 (see darkPixels). The source photo has none, so more
        // than 100 dark pixels in the result can only come from outlines the cartoon adds.
        assertEquals(0, darkPixels(photo))
        assertTrue(darkPixels(saved) > 100)
    }

    @Test
    fun styleAppliesTheTappedStyleToTheOriginalAndSavesIt() {
        // Kept in a local so the test can observe the model's bitmap and progress LiveData
        // directly.
        val model = StyleTransferViewModel(TensorflowRepository(app))
        ScreenHost.launch { StyleTransferRoute({ navigatedUp = true }, model) }
        compose.pickPhoto()
        // Waits until 26 style nodes show, so a style can be tapped by its index.
        compose.await { compose.nodes("style").fetchSemanticsNodes().size == 26 }

        val results = mutableListOf<Bitmap>()
        // observeForever records, in order, every bitmap the model posts; the loop expects one per
        // tap.
        model.bitmapLiveData.observeForever { results += it }
        // Taps style 3, then 5, then 3 again. After tap i it waits for more than i results and for
        // progress to be false, so each result is finished before the next tap.
        for ((i, style) in listOf(3, 5, 3).withIndex()) {
            compose.nodes("style")[style].performClick()
            compose.await { results.size > i && model.progressState.value == false }
        }
        // Each style is applied to the original: tapped again, style 3 gives what it gave first.
        assertTrue(results[0].sameAs(results[2]))
        // Different styles must give different images, so the equality above is not met by every
        // result.
        assertFalse(results[0].sameAs(results[1]))

        compose.tapTopBarAction()
        compose.await { navigatedUp }
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        // The saved file matches the last result, the second style-3 image, pixel for pixel.
        assertTrue(decode(savedPngs().single()).sameAs(results[2]))
    }

    @Test
    fun aPickWithNoFileKeepsThePicker() {
        ScreenHost.launch { CartoonRoute({ navigatedUp = true }, CartoonViewModel(TensorflowRepository(app))) }
        // Waits for at least four clickable nodes, the photo grid, before deleting anything.
        compose.await { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 4 }
        // Deletes the last media store entry, which the tests treat as the picker's first cell, so
        // that cell points at no file.
        app.contentResolver.delete(ScreenHost.photos.last(), null, null)
        compose.pickPhoto()
        // No cartoon label and the same four clickable nodes mean the pick was ignored and the
        // picker stayed.
        assertFalse(compose.shows("卡通"))
        assertEquals(4, compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size)
    }

    /** Photo 3 of the media store as a file, and a path where no file is. */
    private fun photoFile() = File(app.cacheDir, "photo.jpg").apply {
        // Writes media store photo 3 into the cache as a JPEG at quality 90, so the model tests
        // get a real file without the picker.
        outputStream().use { MediaStoreHost.photo(android.graphics.Color.rgb(220, 180, 40), 3).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.absolutePath
    /**
     * Nothing writes none.jpg, so a model given this path finds no file to load.
     */
    private val noFile get() = File(app.cacheDir, "none.jpg").absolutePath

    @Test
    fun cartoonSaveTappedWhileGeneratingWaitsForIt() {
        val model = CartoonViewModel(TensorflowRepository(app))
        // savePicture is called straight after obtainCartoon, before generation can finish.
        // saveState turning true shows that the save waited for the cartoon.
        model.obtainCartoon(photoFile())
        model.savePicture()
        compose.await { model.saveState.value == true }
    }

    @Test
    fun aCartoonThatFailsHidesTheSpinner() {
        val model = CartoonViewModel(TensorflowRepository(app))
        model.obtainCartoon(noFile)
        // Even when reading the file fails, the model must set progress back to false.
        compose.await { model.progress.value == false }
    }

    @Test
    fun styleSaveTappedWhileStylingWaitsForIt() {
        val model = StyleTransferViewModel(TensorflowRepository(app))
        // The asset of style 3, taken from the model's own list of style pictures.
        model.obtainStyle(photoFile(), model.obtainStylePictures()[3].asset)
        model.savePicture()
        compose.await { model.saveState.value == true }
    }

    @Test
    fun aStyleThatFailsHidesTheSpinner() {
        val model = StyleTransferViewModel(TensorflowRepository(app))
        model.obtainStyle(noFile, model.obtainStylePictures()[3].asset)
        compose.await { model.progressState.value == false }
    }

    @Test
    fun aDownloadPickedByItsRawIdGivesItsPath() {
        val authority = "com.android.providers.downloads.documents"
        val provider = ComponentName("com.android.providers.downloads", "DownloadStorageProvider")
        // Registers a provider under the downloads documents authority, with a DocumentsContract
        // provider interface filter, so URIs on that authority count as document URIs.
        shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            this.authority = authority; packageName = provider.packageName; name = provider.className
        })
        shadowOf(app.packageManager).addIntentFilterForProvider(provider, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        val path = File(Environment.getExternalStorageDirectory(), "Download/a.jpg").absolutePath
        // A document id of "raw:" followed by an absolute path must come back from
        // PathUtil.getPath as that same path.
        assertEquals(path, PathUtil.getPath(app, DocumentsContract.buildDocumentUri(authority, "raw:$path")))
    }

    /**
     * Counts pixels whose luminance is under 0.2. For example, black (0) counts, while the photo's
     * yellow (about 0.48) and white (1.0) do not.
     */
    private fun darkPixels(bitmap: Bitmap): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { android.graphics.Color.luminance(it) < 0.2f }
    }
}
