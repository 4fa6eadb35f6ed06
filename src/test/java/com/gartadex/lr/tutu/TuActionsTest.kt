/*
 * Drives the app's TuActions under Robolectric. Each test starts an action from MainActivity,
 * builds the TuSDK activity by hand from the intent it started, and clicks through the album,
 * camera or editor views until the app's callback runs or the activity finishes. Setup puts two
 * photos in the media store and grants image reading before MainActivity is created. Robolectric
 * only records started activities, so next() must take each intent in the order the flow starts
 * them, and idle() runs the main looper after clicks so queued work finishes before the next step.
 */
package com.gartadex.lr.tutu

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.MainActivity
import com.gartadex.lr.host.MediaStoreHost
import com.gartadex.lr.tutu.fragments.CameraFragment
import com.gartadex.lr.tutu.fragments.MultipleFragment
import com.gartadex.lr.tutu.fragments.component.ComponentFilterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdkpulse.geev2.resource.R
import org.lasque.tusdkpulse.impl.activity.TuFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * TuActions on the TuSDK stand-in: the album picker, the camera and the multi-edit flow, each run
 * to the callback the app gives it.
 */
@RunWith(RobolectricTestRunner::class)
class TuActionsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var host: MainActivity
    private lateinit var actions: TuActions

    @Before
    fun setUp() {
        // Runs before the activity exists, so the store already holds its two photos.
        installPhotos()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drops any intent MainActivity started during its own setup, so next() reads only the one
        // started by the action under test.
        shadowOf(app).clearNextStartedActivities()
        actions = host.tuActions
    }

    @Test
    fun pickPictureHandsBackTheChosenPhoto() {
        var picked: String? = null
        actions.pickPicture { picked = it }
        val album = pickNewestPhoto()
        // photo1.jpg was inserted second, so it has the later add time and is the one the first
        // grid cell hands back.
        assertTrue(picked!!.endsWith("photo1.jpg"))
        assertTrue(album.isFinishing)
    }

    @Test
    fun cameraShotIsSavedAndClosesTheCamera() {
        // Without this feature the action only alerts, which the next test checks.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        actions.camera()
        val camera = next()
        assertTrue(camera.supportFragmentManager.fragments.single() is CameraFragment)
        camera.requireViewById<Button>(R.id.lsq_captureButton).performClick()
        assertTrue(camera.isFinishing)
        // Exactly one file lands in the app's own external Pictures directory, which is not the
        // public one the media store uses.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.size)
    }

    @Test
    fun cameraOnADeviceWithoutOneOnlyAlerts() {
        actions.camera()
        // The dialog is the whole outcome, and no activity intent is recorded.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun pictureEditRunsAnEditorOverThePickedPhotoAndSaves() {
        actions.pictureEdit()
        pickNewestPhoto()
        val edit = next()
        // The editor hosts a single MultipleFragment; this instance is kept to check that the same
        // one is back after the filter closes.
        val multiple = edit.supportFragmentManager.fragments.single() as MultipleFragment
        assertNotNull(edit.requireViewById<ImageView>(R.id.lsq_imageView).drawable)

        val tools = edit.requireViewById<android.view.ViewGroup>(R.id.lsq_actions_wrapview)
        (0 until tools.childCount).map { tools.getChildAt(it) as TextView }.first { it.text == "Filter" }.performClick()
        // Lets the fragment change queued by the click take effect before it is checked.
        idle()
        assertTrue(edit.supportFragmentManager.fragments.single() is ComponentFilterFragment)
        edit.requireViewById<Button>(R.id.lsq_completeButton).performClick()
        idle()
        // Identity, not type: the first Done must return to the same MultipleFragment instance
        // instead of a new one.
        assertTrue(edit.supportFragmentManager.fragments.single() === multiple)

        edit.requireViewById<Button>(R.id.lsq_completeButton).performClick()
        // The second Done, pressed in the multi-editor, finishes the activity.
        assertTrue(edit.isFinishing)
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call gets the next one in start
     * order; the activity is always built as TuFragmentActivity with that intent.
     */
    private fun next(): FragmentActivity =
        Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /** Opens the album the action started and picks the newest photo of its first album. */
    private fun pickNewestPhoto(): Activity {
        val album = next()
        // Position 0 in each list: the first album, then the first cell of its grid.
        album.requireViewById<ListView>(R.id.lsq_albumListView).performItemClick(null, 0, 0)
        // Runs the work queued by the click before the grid is looked up.
        idle()
        album.requireViewById<GridView>(R.id.lsq_photoListView).performItemClick(null, 0, 0)
        idle()
        return album
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}

/**
 * Puts two photos in the host's media store (photo1.jpg the newest), writing their files directly.
 */
fun installPhotos() {
    // A new provider instance per call starts with no rows, so each test's store holds just these
    // two.
    val provider = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
    // photo0 is inserted first, so photo1 gets the later add time.
    for (i in 0..1) {
        provider.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "photo$i.jpg") })
        // Written straight to the file the row points at, since insert names it in the same
        // Pictures directory; both photos share one blue, with the disc shifted by index.
        File(dir, "photo$i.jpg").outputStream().use { MediaStoreHost.photo(Color.rgb(60, 90, 200), i).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
