/*
 * Checks the collage picker's view model and repository against a media store filled by
 * MediaStoreHost. PickPictureAction and pick toggle a picture in or out of puzzlePicturePicked and
 * decode its bitmap into mapBitmap and puzzleBitmaps. At most nine can be picked; a tenth pick
 * only shows a toast. A decode that ends after its picture was dropped must not come back into the
 * maps.
 */
package com.gartadex.lr.ui.puzzle

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.account.idle
import com.gartadex.lr.account.waitUntil
import com.gartadex.lr.host.MediaStoreHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PuzzlePickerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pickUpToNinePhotosATenthIsRefusedWithItsToast() {
        // Ten photos, one more than the limit.
        MediaStoreHost.install(context, 10)
        val model = PuzzlePickerViewModel(PuzzlePictureRepository(context))
        waitUntil { model.puzzlePictures.size == 10 }
        // Nine picks reach the limit without any toast.
        for (i in 0 until 9) PickPictureAction(model, i, context)()
        waitUntil { model.puzzleBitmaps.size == 9 }
        assertNull(ShadowToast.getTextOfLatestToast())

        PickPictureAction(model, 9, context)()
        assertEquals("最多只能选9张哟~", ShadowToast.getTextOfLatestToast())
        // The refused tenth pick leaves indices 0 to 8 picked.
        assertEquals((0 until 9).toList(), model.puzzlePicturePicked.toList())

        // Tapping a picked photo again drops it and its bitmap, and frees a place.
        PickPictureAction(model, 4, context)()
        assertEquals(8, model.puzzleBitmaps.size)
        PickPictureAction(model, 9, context)()
        // Index 9 takes the place freed by 4 and is added at the end of the picked list.
        assertEquals(listOf(0, 1, 2, 3, 5, 6, 7, 8, 9), model.puzzlePicturePicked.toList())
    }

    @Test
    fun aPhotoDeselectedBeforeItsDecodeEndsStaysOut() {
        MediaStoreHost.install(context, 2)
        val model = PuzzlePickerViewModel(PuzzlePictureRepository(context))
        waitUntil { model.puzzlePictures.size == 2 }
        model.pick(0)
        // Photo 0 is picked and dropped before its decode can end; photo 1 then decodes normally.
        model.pick(0)
        model.pick(1)
        val second = model.puzzlePictures[1].path
        waitUntil { second in model.mapBitmap }
        // The extra 500 ms gives a late decode of photo 0 time to land, so the checks below would
        // catch it.
        idle(500)
        assertEquals(listOf(second), model.mapBitmap.keys.toList())
        assertEquals(1, model.puzzleBitmaps.size)
    }

    @Test
    fun obtainBitmapsGivesEachPicturesBitmap() {
        MediaStoreHost.install(context, 2)
        val repository = PuzzlePictureRepository(context)
        val paths = repository.obtainAllPictures().map { it.path }
        var bitmaps: List<Bitmap?>? = null
        // obtainBitmaps is a suspend call, so it runs on the IO dispatcher while waitUntil polls
        // for the result.
        CoroutineScope(Dispatchers.IO).launch { bitmaps = repository.obtainBitmaps(paths) }
        waitUntil { bitmaps != null }
        // Both listed paths must decode, so no entry is null.
        assertEquals(2, bitmaps!!.filterNotNull().size)
    }
}
