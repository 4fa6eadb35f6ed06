/*
 * Calls UserViewModel directly, with no screen, and checks the Fail messages and login state that
 * each action leaves. Each action reports through a StateFlow, and settle polls it until it leaves
 * Normal and Processing. setUp clears the preferences store and builds a new model, so no login
 * from an earlier test carries over.
 */
package com.gartadex.lr.account

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.backend.ui.ProcessState
import com.velrinex.backend.ContrastBackend
import com.velrinex.backend.constants.dataStore
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The checks the account screens rest on: what registration, login, password reset and deletion
 * refuse.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The "139" prefix keeps these numbers apart from the "138" numbers of the flow tests.
     */
    private val mobile = "139" + (10000000..99999999).random()
    private lateinit var model: UserViewModel

    @Before
    fun setUp() {
        runBlocking { context.dataStore.edit { it.clear() } }
        model = UserViewModel(context)
    }

    private fun settle(state: StateFlow<ProcessState>): ProcessState {
        waitUntil { state.value != ProcessState.Processing && state.value != ProcessState.Normal }
        return state.value
    }

    /**
     * Returns null for any state that is not a Fail, so a message assertion also fails when the
     * call succeeded.
     */
    private fun message(state: ProcessState) = (state as? ProcessState.Fail)?.message

    /**
     * Reads only the current value of obtainLoginState.
     */
    private fun loggedIn() = runBlocking { model.obtainLoginState().first() }

    @Test
    fun registerRefusesMismatchesAndTakenNumbers() {
        // The refusals are checked in turn: numbers that differ, passwords that differ, a number
        // that is too short ("123"), then a success and the same number again.
        model.register(mobile, mobile + "0", "pw", "pw")
        assertEquals("手机号输入错误", message(settle(model.registerState)))
        model.register(mobile, mobile, "pw", "pw2")
        assertEquals("两次输入密码不相同", message(settle(model.registerState)))
        model.register("123", "123", "pw", "pw")
        assertEquals("手机号错误", message(settle(model.registerState)))
        model.register(mobile, mobile, "pw", "pw")
        assertEquals(ProcessState.Success, settle(model.registerState))
        model.register(mobile, mobile, "pw", "pw")
        assertEquals("账号已存在", message(settle(model.registerState)))
    }

    @Test
    fun loginChecksThePassword() {
        model.login(mobile, "pw")
        assertEquals("账号不存在", message(settle(model.loginState)))
        model.register(mobile, mobile, "pw", "pw")
        settle(model.registerState)
        model.login(mobile, "wrong")
        assertEquals("密码错误", message(settle(model.loginState)))
        assertFalse(loggedIn())
        model.login(mobile, "pw")
        assertEquals(ProcessState.Success, settle(model.loginState))
        assertTrue(loggedIn())
        model.logout()
        // Logout is not done when logout() returns, so the login state is polled until it reads
        // false.
        waitUntil { !loggedIn() }
    }

    @Test
    fun forgetNeedsTheCodeSentToTheNumber() {
        model.register(mobile, mobile, "old", "old")
        settle(model.registerState)
        model.sendCode(mobile)
        // A countdown of 60 shows that the model's send went through.
        waitUntil { model.codeCountdown.value == 60 }
        val code = ContrastBackend.getInstance(context).sendCode(mobile)
        // The wrong code is "000000" unless that is the real code, in which case it is "111111",
        // so it never matches by chance.
        model.forget(mobile, "000000".takeIf { it != code } ?: "111111", "new")
        assertEquals("验证码错误", message(settle(model.changeState)))
        model.forget(mobile, code, "new")
        assertEquals(ProcessState.Success, settle(model.changeState))
        // A code works only once: reusing it fails, and the login with "new" below shows that
        // "newer" was not applied.
        model.forget(mobile, code, "newer")
        assertEquals("验证码错误", message(settle(model.changeState)))
        model.login(mobile, "new")
        assertEquals(ProcessState.Success, settle(model.loginState))
    }

    @Test
    fun deleteAccountEndsTheLoginAndTheAccount() {
        // With no one logged in, deleting does nothing: the state is still false after 300 ms.
        model.deleteAccount()
        idle(300)
        assertFalse(model.deleteAccountState.value)
        model.register(mobile, mobile, "pw", "pw")
        settle(model.registerState)
        model.login(mobile, "pw")
        settle(model.loginState)
        model.deleteAccount()
        waitUntil { model.deleteAccountState.value }
        assertFalse(loggedIn())
        model.login(mobile, "pw")
        assertEquals("账号不存在", message(settle(model.loginState)))
    }
}
