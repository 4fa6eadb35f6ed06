/*
 * Shows the easy-login dialog in a Host over a MainActivity launched with consent. The test taps
 * one-tap login and checks that the stored token equals the ANDROID_ID that startHome gave the
 * device. It then destroys the Host's activity and deletes the account through Mine, expecting the
 * login row to return.
 */
package com.gartadex.lr.account

import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.backend.repository.BackendRepository
import com.gartadex.lr.backend.ui.EasyLoginDialog
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The "easy_login" dialog that the gate opens on market "2" (this build ships market "1", so the
 * dialog is shown on its own, over the home screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class EasyLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun easyLoginStoresTheDeviceLoginThatMineDeletes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startHome(agreed = true).use {
            var closed = false
            // navigateUp is the dialog's close callback, so the flag records that login finished
            // and closed it. The model gets its own repository over the same application, so it
            // writes to the same store the test reads.
            val dialog = Host { EasyLoginDialog(navigateUp = { closed = true }, model = BackendViewModel(BackendRepository(app))) }
            compose.onNodeWithText("您还未登录，请登录~").assertExists()
            compose.onNodeWithText("一键登录").performClick()
            // Login completes off the main thread, so the rule's own wait polls until the dialog
            // closes, for up to 10 seconds.
            compose.waitUntil(10_000) { closed }
            assertEquals("登录成功~", ShadowToast.getTextOfLatestToast())
            val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
            assertNotNull(deviceId)
            // The token the dialog stored is the device's ANDROID_ID itself.
            assertEquals(deviceId, runBlocking { app.dataStore.data.first()[PreferencesKeys.TOKEN] })
            // Destroying the Host's activity removes its composition, so the later finders see
            // only MainActivity's screen.
            dialog.controller.pause().stop().destroy()
            compose.deleteAccountThroughMine()
            // With the token deleted, Mine offers a clickable login row again.
            compose.onNode(hasText("登录") and hasClickAction()).assertExists()
        }
    }
}
