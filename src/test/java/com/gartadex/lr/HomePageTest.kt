/*
 * Launches MainActivity under Robolectric and checks the home screen through Compose semantics. It
 * checks which tiles show with and without media permissions, that the Mine button calls its
 * callback, and that the market link toasts when no market app is installed.
 */
package com.gartadex.lr

import android.Manifest
import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.ui.home.HomeScreen
import com.gartadex.lr.ui.home.OpenMarketAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeShowsItsTilesOnceMediaAccessIsGranted() {
        // These are granted before the launch, so the activity holds them from its first frame.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
        )
        ActivityScenario.launch(MainActivity::class.java).use {
            listOf("拍照", "编辑", "镜像", "滤镜", "贴纸", "卡通", "调色", "风格", "拼图", "九宫格", "抠图")
                .forEach { compose.onNodeWithText(it).assertExists() }
        }
    }

    @Test
    fun homeScreensTopRightOpensMine() {
        var mine = false
        ActivityScenario.launch(MainActivity::class.java).use {
            // A bare HomeScreen isolates the button: only the first callback sets mine, so a click
            // wired to any other callback leaves it false.
            it.onActivity { activity ->
                activity.setContent { HomeScreen({ mine = true }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}) }
            }
            compose.onNodeWithContentDescription("Mine").performClick()
            assertTrue(mine)
        }
    }

    @Test
    fun marketLinkWithNoMarketAppSaysSo() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // checkActivities(true) makes an intent that no activity resolves fail to start, as on a
        // device with no market app; the test expects the toast rather than a crash.
        shadowOf(app).checkActivities(true)
        OpenMarketAction(app)()
        assertEquals("未安装应用市场...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeHidesItsTilesWithoutMediaAccess() {
        // Nothing is granted here, and Robolectric gives each test a fresh application, so the
        // first test's grant does not carry over.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("滤镜").assertDoesNotExist()
        }
    }
}
