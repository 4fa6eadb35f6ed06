/*
 * Drives AdActivity with plain Robolectric controllers and no Compose rule, finding its dialogs by
 * fragment tag. "policy" is the consent dialog and "privacy" is the page a link opens. Each test
 * clears the store so consent is asked again. It then clicks the ClickableSpans or buttons in the
 * dialog's view, and checks the started MainActivity and the stored flag. opensHome expects
 * AdActivity to finish itself after leaving a MainActivity intent in the application's list of
 * started activities.
 */
package com.gartadex.lr.account

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.AdActivity
import com.gartadex.lr.MainActivity
import com.gartadex.lr.R
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher: splash, consent dialog, then home. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun launch(): AdActivity = Robolectric.buildActivity(AdActivity::class.java).setup().get()

    /**
     * Returns null when no fragment holds the tag.
     */
    private fun AdActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun AdActivity.consent(): android.view.View {
        // The dialog's view only exists after its fragment transaction runs, so the looper is run
        // until it does.
        waitUntil { dialog("policy")?.view != null }
        return dialog("policy")!!.requireView()
    }

    private fun opensHome(activity: AdActivity) {
        waitUntil { activity.isFinishing }
        // nextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next activity that was started.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Null when the flag was never written.
     */
    private fun agreed() = runBlocking { app.dataStore.data.first()[PreferencesKeys.POLICY_FLAG] }

    @Test
    fun firstLaunchShowsConsentWhoseLinksOpenBothTexts() {
        store { it.clear() }
        val activity = launch()
        val text = activity.consent().findViewById<TextView>(R.id.text)!!.text as Spanned
        // The spans are sorted by start, so index 0 is the first link in reading order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Pairs each link's page title with the start of the body that page shows. Index i matches
        // links[i].
        listOf("用户协议" to "修图用户协议", "隐私政策" to "修图隐私政策").forEachIndexed { i, (title, body) ->
            links[i].onClick(activity.window.decorView)
            waitUntil { activity.dialog("privacy")?.view != null }
            val page = activity.dialog("privacy")!!.requireView()
            assertEquals(title, page.findViewById<Toolbar>(R.id.toolbar)!!.title)
            assertTrue(page.findViewById<TextView>(R.id.text)!!.text.startsWith(body))
            // dismissNow removes the page at once, so the next round's wait finds the new page
            // rather than the old one.
            activity.dialog("privacy")!!.dismissNow()
        }
    }

    @Test
    fun consentAndTheOpenTextOutliveRotation() {
        store { it.clear() }
        val controller = Robolectric.buildActivity(AdActivity::class.java).setup()
        val text = controller.get().consent().findViewById<TextView>(R.id.text)!!.text as Spanned
        // Opens the first link by position, the agreement.
        text.getSpans(0, text.length, ClickableSpan::class.java).minBy { text.getSpanStart(it) }.onClick(controller.get().window.decorView)
        waitUntil { controller.get().dialog("privacy")?.view != null }
        // recreate destroys and rebuilds the activity, so both dialogs must come back through the
        // fragment manager's restored state.
        val activity = controller.recreate().get()
        waitUntil { activity.dialog("privacy")?.view != null }
        assertEquals("用户协议", activity.dialog("privacy")!!.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)
        activity.dialog("privacy")!!.dismissNow()
        // Agree still works on the restored consent dialog.
        activity.consent().findViewById<TextView>(R.id.agree)!!.performClick()
        opensHome(activity)
        assertEquals(true, agreed())
    }

    @Test
    fun agreeOpensHomeAndIsRememberedOnTheNextStart() {
        store { it.clear() }
        val first = launch()
        first.consent().findViewById<TextView>(R.id.agree)!!.performClick()
        opensHome(first)
        assertEquals(true, agreed())
        val next = launch()
        // With consent stored, the next launch goes straight home.
        opensHome(next)
        // No consent dialog was added on that launch.
        assertNull(next.dialog("policy"))
    }

    @Test
    fun disagreeOpensHomeWithoutConsent() {
        store { it.clear() }
        val activity = launch()
        activity.consent().findViewById<TextView>(R.id.cancel)!!.performClick()
        opensHome(activity)
        // Cancel writes false rather than leaving the flag unset; a null here would fail.
        assertEquals(false, agreed())
    }
}
