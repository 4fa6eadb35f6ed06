package com.gartadex.lr

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeShowsItsTilesOnceMediaAccessIsGranted() {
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
    fun homeHidesItsTilesWithoutMediaAccess() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("滤镜").assertDoesNotExist()
        }
    }
}
