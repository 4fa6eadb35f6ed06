/*
 * End-to-end Robolectric tests that start on the home screen, with the agreement already given,
 * and reach the cartoon and cutout tools through its tiles on a 360x760 dp screen. Each test
 * installs the media store photos, initialises ML Kit, and waits for a tile label before tapping.
 * After a save, a home tile label showing again marks the return home.
 */
package com.gartadex.lr.ui

import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.gartadex.lr.account.startHome
import com.gartadex.lr.host.MediaStoreHost
import com.gartadex.lr.host.ScreenHost.app
import com.gartadex.lr.host.ScreenHost.await
import com.gartadex.lr.host.ScreenHost.decode
import com.gartadex.lr.host.ScreenHost.nodes
import com.gartadex.lr.host.ScreenHost.pickPhoto
import com.gartadex.lr.host.ScreenHost.savedPngs
import com.gartadex.lr.host.ScreenHost.shows
import com.gartadex.lr.host.ScreenHost.tapTopBarAction
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The screens as a new user reaches them: from the home screen's tiles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class MlFromHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun home() {
        MediaStoreHost.install(app)
        // Robolectric starts no content providers, so ML Kit's context is set up by hand before
        // any screen uses it.
        MlKitContext.initializeIfNeeded(app)
        startHome(agreed = true)
        compose.await { compose.shows("抠图") }
    }

    @Test
    fun cartoonTileLeadsToASavedCartoonAndBackHome() {
        home()
        compose.onNodeWithText("卡通").performClick()
        // The style label going away marks that the test has left home for the picker.
        compose.await { !compose.shows("风格") }
        compose.pickPhoto()
        compose.await { compose.shows("保存图片") }
        compose.tapTopBarAction()
        compose.await { compose.shows("抠图") }
        assertEquals("图片已保存...", ShadowToast.getTextOfLatestToast())
        // The saved cartoon must be 480 px wide.
        assertEquals(480, decode(savedPngs().single()).width)
    }

    @Test
    fun cutoutForegroundGoesToTheBackgroundScreenAndIsSavedOverAPhoto() {
        home()
        compose.onNodeWithText("抠图").performClick()
        compose.await { !compose.shows("风格") }
        compose.pickPhoto()
        compose.await { compose.shows("人像抠图") }
        compose.nodes("人像抠图")[0].performClick()
        // No dialog left means the cut has finished processing.
        compose.await { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        compose.nodes("添加背景")[0].performClick()
        // The background screen (its picker first), reached on a route that carries the
        // foreground's cache path.
        compose.await { !compose.shows("人像抠图") }
        compose.pickPhoto(1)
        compose.await { compose.shows("foreground") }
        compose.tapTopBarAction()
        compose.await { compose.shows("卡通") }
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast())
        // Exactly one PNG must be saved: the background screen's result.
        assertEquals(1, savedPngs().size)
    }
}
