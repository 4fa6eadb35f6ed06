/*
 * Exercises the photo-editing activities under Robolectric. Each test writes a small bitmap to the
 * cache, then starts the screen through its companion startActivity from a throwaway Activity. It
 * then clicks, slides or touches views by id. Results are read from the shown bitmap, from
 * GPUImageView's captured frame or filter group, from toasts and dialogs, and from files in the
 * album folder under external storage. Segmentation tests run against a SegmentationServer started
 * for that test, whose host the app reads from the segmentation.host system property, with face
 * detection shadowed by FaceDetectorHost.
 */
package com.gartadex.lr.activitys

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.R
import com.gartadex.lr.beans.BdRequestBean
import com.google.android.material.tabs.TabLayout
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import standin.segmentation.SegmentationServer
import com.gartadex.lr.host.FaceDetectorHost

@RunWith(RobolectricTestRunner::class)
class ToolActivitiesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so the path is built from the external storage directory on every use.
     */
    private val album get() = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/lr")

    /** A 120x80 photo: red left half, blue right half. */
    private fun photo(): String {
        // With width 120, pixels with x below 60 are red and the rest blue, splitting the photo
        // down the middle.
        val bitmap = picture(120, 80, Color.RED, Color.BLUE) { x, _ -> x >= 60 }
        // The name is fixed; saveReplaces expects the album to hold a file with this same name.
        val file = File(app.cacheDir, "holiday.jpg")
        // JPEG at quality 95 keeps the halves near pure red and blue, inside the 200 and 60 bounds
        // that slide checks.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.path
    }

    private fun picture(w: Int, h: Int, back: Int, fore: Int, inside: (Int, Int) -> Boolean): Bitmap {
        // Index it maps to x = it % w and y = it / w. With w = 120, index 250 is pixel (10, 2).
        val pixels = IntArray(w * h) { if (inside(it % w, it / w)) fore else back }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Starts the screen through its own companion from another screen, and runs what it starts. */
    private fun <T : Activity> start(type: Class<T>, open: (Context) -> Unit): T {
        // A bare Activity whose shadow records the intent that open starts.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(caller)
        val intent = shadowOf(caller).nextStartedActivity
        // The companion must build an intent for the expected screen class.
        assertEquals(type.name, intent.component!!.className)
        // setup takes the screen through create, start and resume; idle then runs the work it
        // posted.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Save asks first; yes replaces the photo with the edited one under its own name. */
    private fun saveReplaces(activity: Activity, source: String) {
        activity.click(R.id.saveClick)
        // Save's confirmation is the newest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.yes)!!.performClick()
        idle()
        // The source photo is gone after a confirmed save.
        assertFalse(File(source).exists())
        // The album now holds a non-empty file under the source's name.
        assertTrue(File(album, "holiday.jpg").length() > 0)
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast())
        // The media scanner was told about the album folder.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(album.path))
    }

    /** Export writes a new file and closes the screen. */
    private fun exportWrites(activity: Activity) {
        activity.click(R.id.exportClick)
        // After export, the album holds exactly one file.
        assertEquals(1, album.listFiles()!!.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rotateTurnsTheImageAndSavesIt() {
        val img = photo()
        val activity = start(RotateActivity::class.java) { RotateActivity.startActivity(it, img) }
        val image = activity.findViewById<ImageView>(R.id.imgView)!!
        assertNotNull(image.drawable)
        activity.click(R.id.rightClick)
        // The right turn runs as a RotateAnimation on the image view.
        assertTrue(image.animation is RotateAnimation)
        activity.click(R.id.lockClick)
        activity.click(R.id.leftClick)
        // After lock, the left turn is refused with a toast.
        assertEquals("已锁定", ShadowToast.getTextOfLatestToast())
        saveReplaces(activity, img)
    }

    @Test
    fun rotateRestoreStartsTheNextTurnAndFlipsAfresh() {
        val img = photo()
        val activity = start(RotateActivity::class.java) { RotateActivity.startActivity(it, img) }
        val image = activity.findViewById<ImageView>(R.id.imgView)!!
        fun tap(id: Int) {
            activity.click(id)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the animations end
        }
        // Right turn, both flips, then restore, each left to finish its animation.
        listOf(R.id.rightClick, R.id.leftRightClick, R.id.upDownClick, R.id.restoreClick).forEach { tap(it) }
        activity.click(R.id.rightClick)
        // The first turn after restore.
        val turn = image.animation as RotateAnimation
        // Reads RotateAnimation's private start and end angles through reflection.
        fun degrees(field: String) = RotateAnimation::class.java.getDeclaredField(field).apply { isAccessible = true }.getFloat(turn)
        assertEquals(0f, degrees("mFromDegrees"), 0f)
        // Restore resets the turn: it goes from 0 to 90, not onward from the earlier angle.
        assertEquals(90f, degrees("mToDegrees"), 0f)
        listOf(R.id.leftRightClick, R.id.upDownClick).forEach { tap(it) }
        assertEquals(180f, image.rotationY, 0f)
        // After restore, the flips start from 0, so each gives 180 again.
        assertEquals(180f, image.rotationX, 0f)
    }

    /** The album's folder name is taken by a file, so writing the edited photo fails: the photo stays. */
    @Test
    @Config(shadows = [FaceDetectorHost::class])
    fun aFailedSaveKeepsThePhoto() = withServer {
        album.parentFile!!.mkdirs()
        // A plain file now sits where the album folder would be, so the folder cannot be created
        // and writing the edited photo fails.
        assertTrue(album.createNewFile())
        // Opens the screen on a new photo, taps save, and confirms if a dialog is there.
        fun <T : Activity> keeps(type: Class<T>, open: (Context, String) -> Unit) {
            val img = photo()
            val activity = start(type) { open(it, img) }
            activity.click(R.id.saveClick)
            // runCatching lets the check go on whether or not a dialog with a yes button was
            // shown.
            runCatching { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.yes)!!.performClick() }
            // The class name becomes the failure message, naming the screen that lost its photo.
            assertTrue(type.simpleName, File(img).exists())
        }
        try {
            keeps(ColourActivity::class.java) { c, img -> ColourActivity.startActivity(c, img) }
            keeps(DenoiseActivity::class.java) { c, img -> DenoiseActivity.startActivity(c, img) }
            keeps(EnhanceActivity::class.java) { c, img -> EnhanceActivity.startActivity(c, img) }
            keeps(LuminanceActivity::class.java) { c, img -> LuminanceActivity.startActivity(c, img) }
            keeps(ResultActivity::class.java) { c, img -> ResultActivity.startActivity(c, img) }
            keeps(RotateActivity::class.java) { c, img -> RotateActivity.startActivity(c, img) }
            keeps(SegmentationActivity::class.java) { c, img -> SegmentationActivity.startActivity(c, img) }
        } finally {
            // Removes the blocking file so later tests can create the album.
            album.delete()
        }
    }

    @Test
    fun denoiseResizesToAPreset() {
        val img = photo()
        val activity = start(DenoiseActivity::class.java) { DenoiseActivity.startActivity(it, img) }
        // The first preset gives 360 by 480.
        activity.click(R.id.defBtn1Click)
        val shown = (activity.findViewById<ImageView>(R.id.imgView)!!.drawable as BitmapDrawable).bitmap
        assertEquals(360, shown.width)
        assertEquals(480, shown.height)
        val width = activity.findViewById<EditText>(R.id.widthEdit)!!
        val height = activity.findViewById<EditText>(R.id.heightEdit)!!
        // Both size fields must be laid out, with a non-zero width.
        assertTrue(width.width > 0 && height.width > 0)
        width.setText("200")
        height.setText("100")
        activity.click(R.id.yesClick)
        val custom = (activity.findViewById<ImageView>(R.id.imgView)!!.drawable as BitmapDrawable).bitmap
        assertEquals(200, custom.width)
        assertEquals(100, custom.height)
        // Export works after resizing.
        exportWrites(activity)
    }

    @Test
    fun denoiseResizesToCustomSizesWithoutAPreset() {
        val img = photo()
        val activity = start(DenoiseActivity::class.java) { DenoiseActivity.startActivity(it, img) }
        // Custom sizes apply even with no preset chosen first.
        activity.findViewById<EditText>(R.id.widthEdit)!!.setText("200")
        activity.findViewById<EditText>(R.id.heightEdit)!!.setText("100")
        activity.click(R.id.yesClick)
        val custom = (activity.findViewById<ImageView>(R.id.imgView)!!.drawable as BitmapDrawable).bitmap
        assertEquals(200, custom.width)
        assertEquals(100, custom.height)
    }

    /** Moves a bar as the user would and checks the view still shows the photo: red left, blue right. */
    private fun slide(activity: Activity, bar: Int, progress: Int) {
        // Setting progress fires the bar's change listener, with fromUser false.
        activity.findViewById<SeekBar>(bar)!!.progress = progress
        idle()
        val view = activity.findViewById<jp.co.cyberagent.android.gpuimage.GPUImageView>(R.id.imgView)!!
        // capture renders the frame with the current filters applied.
        val frame = view.capture()
        // The points a quarter and three quarters across fall inside the red and blue halves.
        val left = frame.getPixel(frame.width / 4, frame.height / 2)
        val right = frame.getPixel(frame.width * 3 / 4, frame.height / 2)
        // The bounds allow a tint, but the halves must not swap or fade.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60)
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the photo above the controls
    fun colourTogglesBlackAndWhiteTunesSaturationAndSavesIt() {
        val img = photo()
        val activity = start(ColourActivity::class.java) { ColourActivity.startActivity(it, img) }
        repeat(3) { activity.click(R.id.bwClick) } // 黑白 on, off, on
        // Three taps leave black and white on.
        assertTrue(activity.findViewById<CheckBox>(R.id.bwCheck)!!.isChecked)
        slide(activity, R.id.saturabilityBar, 80)
        saveReplaces(activity, img)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the photo above the controls
    fun enhanceSharpensAndExports() {
        val img = photo()
        val activity = start(EnhanceActivity::class.java) { EnhanceActivity.startActivity(it, img) }
        slide(activity, R.id.sharpenBar, 70)
        exportWrites(activity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a file that is no photo gives no bitmap
    fun enhancePresetOnAnUnreadablePhotoDoesNotCrash() {
        val crashes = mutableListOf<Throwable>()
        // Collects exceptions from any thread, so a crash on the preset's worker thread fails the
        // test instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            val file = File(app.cacheDir, "broken.jpg").apply { writeText("not a photo") }
            val activity = start(EnhanceActivity::class.java) { EnhanceActivity.startActivity(it, file.path) }
            // Selects the second tab.
            activity.findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(1)!!.select() // 预设
            // Lets the tab's list lay out so its holders exist.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Taps the preset at position 1.
            activity.findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // The newest dialog is the loading dialog that the preset opens.
            val loading = ShadowDialog.getLatestDialog()
            until { !loading.isShowing }
            Thread.sleep(300) // a crash of the preset's thread would come just after the dialog closes
            synchronized(crashes) { assertTrue(crashes.toString(), crashes.isEmpty()) }
        } finally {
            // Restores the default so later tests do not collect into this list.
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
    }

    /** Taps the bar at a quarter and then at three quarters of its length: two touches that each move it. */
    private fun Activity.touchTwice(bar: Int) {
        val view = findViewById<SeekBar>(bar)!!
        // For each position, a DOWN then an UP at the bar's vertical middle. obtain's arguments
        // are downTime, eventTime, action, x, y and metaState.
        for (at in floatArrayOf(0.25f, 0.75f)) for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.width * at, view.height / 2f, 0))
        }
        idle()
    }

    /**
     * The view's filter is cast to a group; each bar adds its filter to this list.
     */
    private fun Activity.filters() = (findViewById<GPUImageView>(R.id.imgView)!!.filter as GPUImageFilterGroup).filters

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the photo above the controls
    fun eachBarAndBalanceAddTheirFilterOnce() {
        val img = photo()
        val colour = start(ColourActivity::class.java) { ColourActivity.startActivity(it, img) }
        listOf(R.id.temperatureBar, R.id.hueBar, R.id.saturabilityBar, R.id.natureBar).forEach { colour.touchTwice(it) }
        // Four bars touched twice each still give four filters: a second touch reuses the bar's
        // filter.
        assertEquals(4, colour.filters().size)
        // Opens the balance dialog three times, picking an option each time.
        for (option in intArrayOf(R.id.voluntarilyImg, R.id.originalImg, R.id.voluntarilyImg)) { // 自动, 原照, 自动
            colour.click(R.id.picClick)
            ShadowDialog.getLatestDialog().findViewById<View>(option)!!.performClick()
            idle()
        }
        // Choosing a balance option three times adds one filter, making 5.
        assertEquals(5, colour.filters().size)
        val enhance = start(EnhanceActivity::class.java) { EnhanceActivity.startActivity(it, img) }
        listOf(R.id.sharpenBar, R.id.detailBar, R.id.lucencyBar, R.id.gammaBar, R.id.contrastBar).forEach { enhance.touchTwice(it) }
        assertEquals(4, enhance.filters().size) // sharpen and detail share one filter
        val luminance = start(LuminanceActivity::class.java) { LuminanceActivity.startActivity(it, img) }
        listOf(R.id.luminanceBar, R.id.exposureBar, R.id.shadowBar).forEach { luminance.touchTwice(it) }
        // Three bars give three filters.
        assertEquals(3, luminance.filters().size)
        val result = start(ResultActivity::class.java) { ResultActivity.startActivity(it, img) }
        // Eight bars are touched here.
        listOf(R.id.textureBar, R.id.distinctBar, R.id.hazyBar, R.id.halationBar, R.id.nostalgicBar, R.id.levels1Bar, R.id.levels2Bar, R.id.levels3Bar)
            .forEach { result.touchTwice(it) }
        assertEquals(6, result.filters().size) // the three levels bars share one filter
    }

    @Test
    fun luminanceBrightensAndExports() {
        val img = photo()
        val activity = start(LuminanceActivity::class.java) { LuminanceActivity.startActivity(it, img) }
        slide(activity, R.id.luminanceBar, 70)
        exportWrites(activity)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the photo above the controls
    fun resultAppliesTextureAndSavesIt() {
        val img = photo()
        val activity = start(ResultActivity::class.java) { ResultActivity.startActivity(it, img) }
        slide(activity, R.id.textureBar, 60)
        saveReplaces(activity, img)
    }

    @Test
    fun memberAndDiscountsShowTheirScreens() {
        val member = start(MemberActivity::class.java) { MemberActivity.startActivity(it) }
        // Each screen stays open after start.
        assertFalse(member.isFinishing)
        val discounts = start(DiscountsActivity::class.java) { DiscountsActivity.startActivity(it) }
        assertFalse(discounts.isFinishing)
    }

    @Test
    @Config(shadows = [FaceDetectorHost::class])
    fun segmentationCutsOutThePerson() = withServer {
        val file = portrait()
        val activity = start(SegmentationActivity::class.java) { SegmentationActivity.startActivity(it, file.path) }
        val image = activity.findViewById<ImageView>(R.id.imgView)!!
        // The photo loads asynchronously; wait until it is shown.
        until { image.drawable != null }
        activity.click(R.id.segmentClick)
        // A transparent corner means the background was removed.
        until { (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0) == Color.TRANSPARENT }
        // The centre (60, 80) lies inside the figure and keeps its exact colour.
        assertEquals(Color.rgb(160, 60, 40), (image.drawable as BitmapDrawable).bitmap.getPixel(60, 80))
        exportWrites(activity)
    }

    /** A light grey ground with a person-coloured figure in the middle. */
    private fun portrait(): File {
        // The figure covers x from 40 to 79 and y from 30 to 129.
        val bitmap = picture(120, 160, Color.LTGRAY, Color.rgb(160, 60, 40)) { x, y -> x in 40 until 80 && y in 30 until 130 }
        val file = File(app.cacheDir, "portrait.png")
        // PNG is lossless, so the figure's exact colour survives for the exact pixel comparison.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    @Config(shadows = [FaceDetectorHost::class])
    fun segmentationSaysSoWhenTheServiceFails() = withServer { server ->
        val activity = start(SegmentationActivity::class.java) { SegmentationActivity.startActivity(it, portrait().path) }
        val image = activity.findViewById<ImageView>(R.id.imgView)!!
        until { image.drawable != null }
        val loading = ShadowDialog.getLatestDialog()
        activity.tokenBean = BdRequestBean("expired") // the service answers with an error and no cut-out
        activity.click(R.id.segmentClick)
        until { !loading.isShowing }
        assertEquals("处理失败...", ShadowToast.getTextOfLatestToast())
        // On failure the shown photo is unchanged; its corner is still light grey.
        assertEquals(Color.LTGRAY, (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
        // Clears the toast, so the next check sees only a toast from the second try.
        ShadowToast.reset()
        server.stop() // the network is gone
        activity.click(R.id.segmentClick)
        until { !loading.isShowing }
        // A failure with no network gives the same toast.
        assertEquals("处理失败...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [FaceDetectorHost::class])
    fun segmentationShowsThePhotoWhenTheTokenRequestFails() = withServer { server ->
        server.stop() // nothing answers at the address the screen is given
        val activity = start(SegmentationActivity::class.java) { SegmentationActivity.startActivity(it, photo()) }
        val loading = ShadowDialog.getLatestDialog()
        // The photo still shows and loading ends even though the token request failed.
        until { activity.findViewById<ImageView>(R.id.imgView)!!.drawable != null && !loading.isShowing }
    }

    @Test
    @Config(shadows = [FaceDetectorHost::class])
    fun segmentationWantsAPerson() = withServer {
        val img = photo()
        val activity = start(SegmentationActivity::class.java) { SegmentationActivity.startActivity(it, img) }
        // Waits for the token, so the click reaches the person check.
        until { activity.tokenBean != null }
        activity.click(R.id.segmentClick)
        // The red and blue photo gives the no-person toast without any idle.
        assertEquals("未检测到人像..", ShadowToast.getTextOfLatestToast())
    }

    /** The segmentation service's stand-in on this machine, named by the app's setting. */
    private fun withServer(test: (SegmentationServer) -> Unit) {
        val server = SegmentationServer.start()
        // The app reads the server's host from this property.
        System.setProperty("segmentation.host", server.host)
        try {
            test(server)
        } finally {
            server.stop()
            // The server stops and the property is cleared even when the test fails.
            System.clearProperty("segmentation.host")
        }
    }

    private fun until(condition: () -> Boolean) {
        // Up to 100 rounds of a 50 ms sleep plus a looper run, about five seconds. Background
        // threads make progress during the sleeps.
        repeat(100) { if (condition()) return; Thread.sleep(50); idle() }
        // Fails with the condition's last value if it never held.
        assertTrue(condition())
    }
}
