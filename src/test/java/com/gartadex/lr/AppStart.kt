package com.gartadex.lr

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.account.giveDeviceAnId
import com.gartadex.lr.host.MediaStoreHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does, with Robolectric as the host: the Application, then the
 * manifest's launcher activity and every activity it starts, letting each run a while. A PNG of
 * each screen shown is written under target/screens/. On the first launch it agrees to the
 * consent dialog, as a new user would. The media store holds four photos, and
 * the app holds the permissions it asks for (as if the user allowed them).
 *
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStart {
    private val out = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        MediaStoreHost.install(app)
        giveDeviceAnId(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            run(Duration.ofSeconds(3))
            save(activity)
            // A new user's consent: the launch dialog's agree button, when it shows.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.agree)?.let {
                it.performClick()
                run(Duration.ofSeconds(3))
            }
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun run(time: Duration) {
        repeat(time.toMillis().toInt() / 100) {
            // Work on other threads (the settings store, decoding) runs in real time meanwhile.
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun save(activity: Activity) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { drawOnTop(canvas, it) }
        val file = File(out, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.simpleName}: ${file.absolutePath}")
    }

    private fun drawOnTop(canvas: Canvas, view: View) {
        canvas.drawARGB(120, 0, 0, 0)
        canvas.save()
        canvas.translate((canvas.width - view.width) / 2f, (canvas.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
}
