package com.gartadex.lr.account

import android.Manifest
import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.MainActivity
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app's one store, emptied and then set as a test needs. */
fun store(block: (MutablePreferences) -> Unit) = runBlocking<Unit> {
    ApplicationProvider.getApplicationContext<Application>().dataStore.edit { block(it) }
}

/** A fresh store, with consent given or not, and the device's id; then MainActivity with media access granted. */
fun startHome(agreed: Boolean): ActivityScenario<MainActivity> {
    store { it.clear(); if (agreed) it[PreferencesKeys.POLICY_FLAG] = true }
    val app = ApplicationProvider.getApplicationContext<Application>()
    giveDeviceAnId(app)
    shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
    )
    return ActivityScenario.launch(MainActivity::class.java)
}

/** The device's id, as a device has one (Robolectric leaves it unset). */
fun giveDeviceAnId(app: Application) {
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a0b7d4e1f36")
}

/** Mine → 注销账户 → 删除账户, until Mine no longer offers 注销账户. */
fun ComposeTestRule.deleteAccountThroughMine() {
    mineButton().performClick()
    onNodeWithText("注销账户").performClick()
    onNodeWithText("删除账户").performClick()
    waitUntil(5_000) { onAllNodes(hasText("注销账户")).fetchSemanticsNodes().isEmpty() }
}

/** The home screen's Mine button (top left). */
fun ComposeTestRule.mineButton(): SemanticsNodeInteraction {
    val nodes = onAllNodes(hasContentDescription("icon") and hasClickAction())
    val top = nodes.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index
    return nodes[top]
}
