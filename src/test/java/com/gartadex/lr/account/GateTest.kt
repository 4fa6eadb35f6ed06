/*
 * Tests BackendViewModel's gate against the real DataStore, with no UI. Each test clears the store
 * and writes only the keys it needs. model() then builds a model and waits until it has read the
 * store. canRun and runBySwitch are checked against USAGE_TIMES, IS_VIP, PAY_SWITCH and TOKEN,
 * with idle or waitUntil giving each store change time to reach the model before the next call.
 */
package com.gartadex.lr.account

import android.app.Application
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.backend.repository.BackendRepository
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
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
 * The rules behind RouteActions.vipNavigate: consent, the one free run, VIP and the pay switch, and
 * runBySwitch's order for market "2".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GateTest {
    /**
     * The model's repository and the helpers below share this application's store.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun clearStore() = store { it.clear() }

    /**
     * Calls inside this class resolve to this member version, not to the package-level store.
     */
    private fun store(block: (MutablePreferences) -> Unit) =
        runBlocking<Unit> { context.dataStore.edit { block(it) } }

    /**
     * A missing count reads as 0.
     */
    private fun usage() = runBlocking { context.dataStore.data.first()[PreferencesKeys.USAGE_TIMES] ?: 0 }

    /** A model that has read the store (consent is the marker). */
    private fun model(): BackendViewModel {
        store { it[PreferencesKeys.POLICY_FLAG] = true }
        // isAgree turns true only after the model has seen the stored consent. Gate calls made
        // before that point could see unloaded values.
        return BackendViewModel(BackendRepository(context)).also { m -> waitUntil { m.isAgree } }
    }

    @Test
    fun consentFollowsTheStore() {
        val model = model()
        store { it[PreferencesKeys.POLICY_FLAG] = false }
        // Consent keeps following the store after the model has been built, not only at creation.
        waitUntil { !model.isAgree }
    }

    @Test
    fun oneFreeRunIsCountedThenPayIsAsked() {
        val model = model()
        assertTrue(model.canRun())
        // The first allowed run raises the count from 0 to 1 asynchronously.
        waitUntil { usage() == 1 }
        idle(300)
        assertFalse(model.canRun())
        // The refused call does not count, so the count stays at 1.
        assertEquals(1, usage())
    }

    @Test
    fun vipAndPaySwitchOffPassWithoutCounting() {
        // A count of 1 alone would be refused; IS_VIP set to true lets the call through anyway.
        store { it[PreferencesKeys.USAGE_TIMES] = 1; it[PreferencesKeys.IS_VIP] = true }
        val model = model()
        assertTrue(model.canRun())
        store { it[PreferencesKeys.IS_VIP] = false; it[PreferencesKeys.PAY_SWITCH] = false }
        idle(300)
        // With VIP off, turning the pay switch off also passes.
        assertTrue(model.canRun())
        store { it[PreferencesKeys.PAY_SWITCH] = true }
        idle(300)
        assertFalse(model.canRun())
        // None of the three calls that passed changed the count.
        assertEquals(1, usage())
    }

    @Test
    fun runBySwitchRunsTheTrialThenAsksForEasyLoginThenPay() {
        val model = model()
        val calls = mutableListOf<String>()
        // The four callbacks are, in order, action, login, easy and pay. Each one records which
        // branch runBySwitch took.
        val run = { model.runBySwitch({ calls += "action" }, { calls += "login" }, { calls += "easy" }, { calls += "pay" }) }
        run()
        waitUntil { usage() == 1 }
        idle(300)
        run()
        store { it[PreferencesKeys.TOKEN] = "token" }
        waitUntil { model.isLogin }
        run()
        // First run with no count yet → action. Second run with the trial used and no token →
        // easy. Third run with a token → pay.
        assertEquals(listOf("action", "easy", "pay"), calls)
    }

    @Test
    fun withPaySwitchOffRunBySwitchAsksForLoginFirst() {
        store { it[PreferencesKeys.PAY_SWITCH] = false }
        val model = model()
        val calls = mutableListOf<String>()
        model.runBySwitch({ calls += "action" }, { calls += "login" }, { calls += "easy" }, { calls += "pay" })
        // With the pay switch off and no token, login is asked before anything else, and no other
        // callback runs.
        assertEquals(listOf("login"), calls)
    }
}
