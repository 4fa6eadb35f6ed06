/*
 * Drives the account screens through Compose under Robolectric, either from the home screen's Mine
 * button or with one screen hosted alone. It checks toasts and navigation callbacks, and after the
 * screens close it checks the backend directly. fill, button and shown find nodes by semantics, so
 * the tests depend on the order of the text fields on each screen.
 */
package com.gartadex.lr.account

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.backend.ui.LoginScreen
import com.gartadex.lr.backend.ui.ProcessState
import com.gartadex.lr.backend.ui.RegisterScreen
import com.velrinex.backend.ContrastBackend
import com.velrinex.backend.constants.PreferencesKeys
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Register, log in and out, reset the password and delete the account, from Mine. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AccountFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own 11-digit number; for
     * example, "138" + 12345678 gives "13812345678".
     */
    private val mobile = "138" + (10000000..99999999).random()

    /**
     * Types the i-th value into the i-th text field in screen order and leaves later fields as
     * they are. performTextInput adds to what a field already holds, so the tests clear a field
     * before retyping it.
     */
    private fun ComposeTestRule.fill(vararg values: String) {
        val fields = onAllNodes(hasSetTextAction())
        values.forEachIndexed { i, value -> fields[i].performTextInput(value) }
    }

    /**
     * Requiring a click action skips plain text with the same words.
     */
    private fun ComposeTestRule.button(text: String) = onNode(hasText(text) and hasClickAction())

    /**
     * Returns false instead of failing when nothing matches, so waitUntil can poll it.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()


    @Test
    fun documentLinksOpenThePageTheyName() {
        startHome(agreed = true).use { scenario ->
            // A user's back presses come a frame apart.
            fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }.also { compose.waitForIdle() }
            // Link texts sit inside longer sentences, hence the substring match; one back press
            // leaves each page.
            fun opens(link: String, shown: String) {
                compose.onNodeWithText(link, substring = true).performClick()
                compose.onNodeWithText(shown, substring = true).assertExists()
                back()
            }
            compose.mineButton().performClick()
            compose.button("登录").performClick()
            opens("用户协议", "修图用户协议")
            opens("隐私政策", "修图隐私政策")
            compose.onNodeWithText("注册").performClick()
            // The register screen has its own agreement link, and it opens the same privacy page
            // as the login screen's link.
            opens("同意《星河助手隐私政策》", "修图隐私政策")
            // Three back presses leave the register, login and Mine screens, so the next click
            // lands on the home screen's tile.
            repeat(3) { back() }
            // With USAGE_TIMES at 1, the filter tile must lead to a page with the VIP service
            // agreement link; idle gives the write time to land before the click.
            store { it[PreferencesKeys.USAGE_TIMES] = 1 }
            idle(300)
            compose.onNodeWithText("滤镜").performClick()
            opens("示例VIP服务协议", "修图会员服务协议")
        }
    }

    @Test
    fun registerThenLogInAndOut() {
        startHome(agreed = true).use {
            compose.mineButton().performClick()
            compose.button("登录").performClick()
            compose.onNodeWithText("注册").performClick()
            compose.fill(mobile, mobile, "secret", "secret")
            compose.onNode(isToggleable()).performClick()
            compose.button("注册").performClick()
            // Registration is not finished when the click returns, so the test waits up to 10 s
            // for "暂不登录".
            compose.waitUntil(10_000) { shown("暂不登录") }
            compose.fill(mobile, "wrong")
            compose.button("登录").performClick()
            // The login screen's agreement box starts unchecked, so this login is refused with the
            // agreement toast.
            assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast())
            compose.onNode(isToggleable()).performClick()
            compose.button("登录").performClick()
            idle(500)
            compose.onNodeWithText("暂不登录").assertExists()
            // The wrong password keeps the user on the login screen, so no logout button appears.
            compose.onNodeWithText("退出登录").assertDoesNotExist()
            // Only the password field (index 1) is cleared and retyped; the number typed earlier
            // stays.
            compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
            compose.button("登录").performClick()
            compose.waitUntil(10_000) { shown("退出登录") }
            compose.button("退出登录").performClick()
            // Logging out brings back a clickable "登录", and the delete-account entry must be gone.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("登录") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("注销账户").assertDoesNotExist()
        }
    }

    @Test
    fun registerWithoutTheAgreementIsRefused() {
        startHome(agreed = true).use {
            compose.mineButton().performClick()
            compose.button("登录").performClick()
            compose.onNodeWithText("注册").performClick()
            compose.fill(mobile, mobile, "secret", "secret")
            // The toggle is never clicked here, so the agreement stays unchecked.
            compose.button("注册").performClick()
            idle(500)
            assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("同意《星河助手隐私政策》").assertExists()
        }
        // This runs after the screen closes: the backend's login throws, and its message shows the
        // number was never registered.
        assertEquals("账号不存在", runCatching { ContrastBackend.getInstance(app).login(mobile, "secret") }.exceptionOrNull()?.message)
    }

    /**
     * Typing after a result recomposes the screen: the result's toast and navigateUp must not run
     * again. The model's IO work resumes on the main looper (waitUntil), then Compose applies it.
     */
    @Test
    fun loginFailureShowsOnceWhileTheUserTypes() {
        // The number is registered straight in the backend, so only the login screen is under
        // test.
        ContrastBackend.getInstance(app).register(mobile, "pw")
        val model = UserViewModel(app)
        Host { LoginScreen(model, {}, {}, {}, {}) }
        compose.onNode(isToggleable()).performClick()
        compose.fill(mobile, "wrong")
        compose.button("登录").performClick()
        waitUntil { model.loginState.value is ProcessState.Fail }
        compose.waitForIdle()
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // Typing into the password field recomposes the screen while the state is still Fail; the
        // toast count must stay at 1.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("x")
        compose.waitForIdle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun loginSuccessLeavesOnceWhileTheUserTypes() {
        ContrastBackend.getInstance(app).register(mobile, "pw")
        val model = UserViewModel(app)
        var ups = 0
        // ups counts calls of the second callback; it must still be 1 after the extra typing.
        Host { LoginScreen(model, { ups++ }, {}, {}, {}) }
        compose.onNode(isToggleable()).performClick()
        compose.fill(mobile, "pw")
        compose.button("登录").performClick()
        waitUntil { model.loginState.value == ProcessState.Success }
        compose.waitForIdle()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("0")
        compose.waitForIdle()
        assertEquals(1, ups)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun registerFailureShowsOnceWhileTheUserTypes() {
        val model = UserViewModel(app)
        Host { RegisterScreen(model, {}, {}) }
        compose.fill(mobile, mobile, "pw", "pw2")
        compose.onNode(isToggleable()).performClick()
        compose.button("注册").performClick()
        waitUntil { model.registerState.value is ProcessState.Fail }
        compose.waitForIdle()
        assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast())
        // Field 3 is the confirmation field ("pw2"); typing there recomposes the screen while it
        // still holds Fail.
        compose.onAllNodes(hasSetTextAction())[3].performTextInput("x")
        compose.waitForIdle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun registerSuccessLeavesOnceWhileTheUserTypes() {
        val model = UserViewModel(app)
        var ups = 0
        Host { RegisterScreen(model, { ups++ }, {}) }
        compose.fill(mobile, mobile, "pw", "pw")
        compose.onNode(isToggleable()).performClick()
        compose.button("注册").performClick()
        waitUntil { model.registerState.value == ProcessState.Success }
        compose.waitForIdle()
        compose.onAllNodes(hasSetTextAction())[3].performTextInput("x")
        compose.waitForIdle()
        assertEquals(1, ups)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun forgetPasswordNeedsAFullNumberAndTheCode() {
        ContrastBackend.getInstance(app).register(mobile, "old")
        startHome(agreed = true).use {
            compose.mineButton().performClick()
            compose.button("登录").performClick()
            compose.onNodeWithText("忘记密码").performClick()
            // A seven-digit number is refused with "手机号错误" at the send step.
            compose.fill("1380000")
            compose.onNodeWithText("发送验证码").performClick()
            assertEquals("手机号错误", ShadowToast.getTextOfLatestToast())
            compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
            compose.onNodeWithText("发送验证码").performClick()
            // The code is read back from the log under the tag ContrastBackend: the test takes the
            // last line naming this number, and its final six characters are the code.
            compose.waitUntil(10_000) { ShadowLog.getLogsForTag("ContrastBackend").any { mobile in it.msg } }
            val code = ShadowLog.getLogsForTag("ContrastBackend").last { mobile in it.msg }.msg.takeLast(6)
            compose.onAllNodes(hasSetTextAction())[1].performTextInput(code)
            compose.onAllNodes(hasSetTextAction())[2].performTextInput("new")
            compose.onNodeWithText("提交").performClick()
            // The backend login with "new" after the screen closes throws if the reset did not
            // take.
            compose.waitUntil(10_000) { shown("暂不登录") }
        }
        ContrastBackend.getInstance(app).login(mobile, "new")
    }

    @Test
    fun deleteAccountFromMine() {
        val backend = ContrastBackend.getInstance(app)
        backend.register(mobile, "pw")
        startHome(agreed = true).use {
            // Writing the backend's token into the store gives a logged-in session without using
            // the login screen.
            store { it[PreferencesKeys.TOKEN] = backend.login(mobile, "pw") }
            compose.deleteAccountThroughMine()
            compose.button("登录").assertExists()
        }
        // The account itself must be gone, not just the session.
        assertEquals("账号不存在", runCatching { backend.login(mobile, "pw") }.exceptionOrNull()?.message)
    }
}
