/*
 * Checks TuComponentActivity.showComponent end to end under Robolectric: the album it starts, the
 * pick of the newest photo, and the editor activity that pick starts. openEditor builds each
 * started activity by hand from the intent Robolectric recorded, checks that the album finishes
 * and passes on a picture path, then builds TuComponentActivity from that intent and runs the main
 * looper. Setup matches TuActionsTest: two photos from installPhotos, image reading granted,
 * MainActivity as the caller and the started-activity queue cleared.
 */
package com.gartadex.lr.tutu

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.MainActivity
import com.gartadex.lr.tutu.fragments.AdjustFragment
import com.gartadex.lr.tutu.fragments.BrushFragment
import com.gartadex.lr.tutu.fragments.FilterFragment
import com.gartadex.lr.tutu.fragments.StickerFragment
import com.gartadex.lr.tutu.fragments.WipeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdkpulse.geev2.resource.R
import org.lasque.tusdkpulse.impl.activity.TuFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * TuComponentActivity.showComponent: the album, then the chosen editor over the picked photo;
 * Save and Back close the editor.
 */
@RunWith(RobolectricTestRunner::class)
class TuComponentActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var host: Activity

    @Before
    fun setUp() {
        installPhotos()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clears the intents MainActivity starts during its own startup, so the first intent read
        // is the one showComponent starts.
        shadowOf(app).clearNextStartedActivities()
    }

    @Test
    fun eachEditorOpensOverThePickedPhotoAndSaveClosesIt() {
        // One expected fragment class per component; mapOf keeps this order, and a failing pass
        // names its component in the message.
        val editors = mapOf(
            TuComponent.Filter to FilterFragment::class.java, TuComponent.Brush to BrushFragment::class.java,
            TuComponent.Sticker to StickerFragment::class.java, TuComponent.Wipe to WipeFragment::class.java,
            TuComponent.Adjust to AdjustFragment::class.java,
        )
        // Each pass takes its own album and editor intents off the queue, so one component's run
        // leaves nothing behind for the next.
        for ((component, fragment) in editors) {
            val editor = openEditor(component)
            // Each editor shows exactly one fragment, of the class mapped to its component.
            assertEquals(fragment, editor.supportFragmentManager.fragments.single().javaClass)
            val shown = editor.requireViewById<ImageView>(R.id.lsq_imageView).drawable as BitmapDrawable
            // 480 is the width MediaStoreHost.photo draws, so the editor shows the picked photo at
            // its full width.
            assertEquals(480, shown.bitmap.width)
            editor.requireViewById<android.view.View>(R.id.lsq_completeButton).performClick()
            assertTrue("$component", editor.isFinishing)
        }
    }

    @Test
    fun backClosesTheEditor() {
        val editor = openEditor(TuComponent.Brush)
        assertFalse(editor.isFinishing)
        // Back goes through the dispatcher, so any callback the editor registers decides the
        // outcome.
        editor.onBackPressedDispatcher.onBackPressed()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun albumBackLaunchesNoEditor() {
        TuComponentActivity.showComponent(host, TuComponent.Filter)
        val album = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Backing out of the album must finish it and start nothing, so no editor opens without a
        // picture.
        album.onBackPressedDispatcher.onBackPressed()
        assertTrue(album.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** showComponent, then the newest photo of the first album; returns the editor it starts. */
    private fun openEditor(component: TuComponent): FragmentActivity {
        TuComponentActivity.showComponent(host, component)
        val album = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        album.requireViewById<ListView>(R.id.lsq_albumListView).performItemClick(null, 0, 0)
        idle()
        album.requireViewById<GridView>(R.id.lsq_photoListView).performItemClick(null, 0, 0)
        idle()
        // The album closes itself once a photo is picked.
        assertTrue(album.isFinishing)
        val intent: Intent = shadowOf(app).nextStartedActivity
        // The picked path reaches the editor as the "picture" string extra.
        assertNotNull(intent.getStringExtra("picture"))
        // idle runs the work the editor queued during setup before the caller inspects its views.
        return Robolectric.buildActivity(TuComponentActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
