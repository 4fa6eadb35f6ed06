/*
 * Checks that home's filter tile opens the photo picker, and that picking a photo opens the editor
 * with the filter tool's row showing.
 */
package com.gartadex.lr.ui.edit

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.account.startHome
import com.gartadex.lr.host.MediaStoreHost
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's tiles reach the editor through its route, each on its own tool. */
@RunWith(RobolectricTestRunner::class)
class EditRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun filterTileOpensThePickerThenTheEditorOnTheFilterTool() {
        // The photos are installed before home starts, so the picker has cells.
        MediaStoreHost.install(ApplicationProvider.getApplicationContext<Application>())
        startHome(agreed = true)
        rule.onNodeWithText("滤镜").performClick()
        // Waits up to 60 s for a clickable node, which the test treats as a picker cell, then taps
        // the first one.
        rule.waitUntilAtLeastOneExists(hasClickAction(), 60_000)
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.waitUntilAtLeastOneExists(hasText("原图"), 60_000) // the filter row's original
    }
}
