/*
 * Drives MainActivity's Compose home screen under Robolectric. startHome opens it with a cleared
 * store and with consent either stored or not. The tests then check what the consent dialog and
 * the gate on the tiles show. agreed() reads the consent flag straight from the app's DataStore,
 * so what the UI does can be compared with what was stored. The fixed screen size and native
 * graphics give the text a real layout, which tapLink needs to find where a title sits inside the
 * dialog's text.
 */
package com.gartadex.lr.account

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home screen's consent dialog and the gate in front of its tiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentAndGateTest {
    /**
     * An empty rule creates no activity of its own; it attaches to the MainActivity that startHome
     * launches through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A prefix of the dialog's body. It is matched as a substring both to find the dialog and to
     * check that it has closed.
     */
    private val policyStart = "欢迎使用本应用"

    /**
     * Reads one snapshot of the store. The result is null when the flag was never written.
     */
    private fun agreed() = runBlocking {
        ApplicationProvider.getApplicationContext<Application>().dataStore.data.first()[PreferencesKeys.POLICY_FLAG]
    }

    /** Taps the policy text on the given title. */
    private fun ComposeTestRule.tapLink(title: String) {
        val node = onNodeWithText(policyStart, substring = true)
        val text = node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult]
        // The layout action fills the list it is given, and its first entry is the layout of the
        // dialog's text.
        val layout = mutableListOf<TextLayoutResult>().also { text.action!!(it) }.first()
        // Adding 2 to the title's start moves past its opening bracket to the title's second
        // character. For "《用户协议》" that is "户", so the tap lands inside the clickable title rather
        // than on its edge.
        val box = layout.getBoundingBox(layout.layoutInput.text.indexOf(title) + 2)
        node.performTouchInput { click(Offset(box.center.x, box.center.y)) }
    }

    @Test
    fun homeAsksForConsentAndItsLinksOpenBothTexts() {
        startHome(agreed = false).use { scenario ->
            compose.tapLink("《用户协议》")
            compose.onNodeWithText("修图用户协议", substring = true).assertExists()
            // Back closes the agreement page so the consent dialog is shown again before the
            // second link is tapped.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.tapLink("《隐私政策》")
            compose.onNodeWithText("修图隐私政策", substring = true).assertExists()
        }
    }

    @Test
    fun cancelHidesTheDialogAndAgreeStoresConsent() {
        startHome(agreed = false).use {
            compose.onNodeWithText("取消").performClick()
            compose.onNodeWithText(policyStart, substring = true).assertDoesNotExist()
            // Cancel may leave the flag unwritten (null) or write false. The elvis operator lets
            // both pass.
            assertEquals(false, agreed() ?: false)
        }
        // A second launch clears the store again, so the agree path starts from the same state as
        // the cancel path.
        startHome(agreed = false).use {
            compose.onNodeWithText("同意").performClick()
            // The store write finishes asynchronously, so the flag is polled instead of read once.
            waitUntil { agreed() == true }
            compose.onNodeWithText(policyStart, substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun withoutConsentTilesAndMineShowTheNotAgreeDialog() {
        startHome(agreed = false).use {
            compose.onNodeWithText("取消").performClick()
            // After cancel, consent is still missing, so a tile opens the refusal dialog instead
            // of its feature.
            compose.onNodeWithText("滤镜").performClick()
            compose.onNodeWithText("因未同意", substring = true).assertExists()
            compose.onNodeWithText("确认").performClick()
            compose.onNodeWithText("因未同意", substring = true).assertDoesNotExist()
            // Mine is gated the same way as the tiles.
            compose.mineButton().performClick()
            compose.onNodeWithText("因未同意", substring = true).assertExists()
        }
    }

    @Test
    fun withConsentTheFirstTryOpensTheFeatureAndTheNextGoesToPay() {
        startHome(agreed = true).use { scenario ->
            compose.onNodeWithText("拼图").performClick()
            compose.onNodeWithText("选择布局").assertExists()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Gives the usage count written by the first run time to reach the model before the
            // second tap.
            idle(300)
            compose.onNodeWithText("拼图").performClick()
            // The second tap lands on the pay screen's welcome text, not on the feature.
            compose.onNodeWithText("欢迎使用").assertExists()
            compose.onNodeWithText("选择布局").assertDoesNotExist()
        }
    }
}
