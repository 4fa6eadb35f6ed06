/*
 * Checks the pay screen that a tile opens once the free run is used up. After launch the test
 * writes USAGE_TIMES as 1, picks a payment option and taps buy. It then moves the activity through
 * its lifecycle as if returning from another app. After retry the screen closes back to home, and
 * IS_VIP is still false.
 */
package com.gartadex.lr.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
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

/** Pay, reached from a tile after the free run: buying ends unpaid and leaves the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun vip() = runBlocking {
        ApplicationProvider.getApplicationContext<Application>().dataStore.data.first()[PreferencesKeys.IS_VIP]
    }

    @Test
    fun buyingEndsUnpaidAndLeavesPay() {
        startHome(agreed = true).use { scenario ->
            store { it[PreferencesKeys.USAGE_TIMES] = 1 }
            idle(300)
            compose.onNodeWithText("滤镜").performClick()
            // A count of 1 with consent sends the tile to the pay screen.
            compose.onNodeWithText("年度会员", substring = true).assertExists()
            compose.onNodeWithText("支付宝支付").performClick()
            compose.onNodeWithText("支付宝支付：").assertExists()
            compose.onNodeWithText("立即购买").performClick()
            // Moving down to STARTED and back to RESUMED gives the activity the pause and resume
            // it would get on coming back from another app.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText("重试").performClick()
            // Pay has closed once its buy button has left the tree.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("立即购买")).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("滤镜").assertExists()
            // Read from the store: buying did not make the user VIP.
            assertEquals(false, vip())
        }
    }
}
