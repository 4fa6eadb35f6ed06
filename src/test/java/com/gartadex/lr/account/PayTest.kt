package com.gartadex.lr.account

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.backend.repository.BackendRepository
import com.gartadex.lr.backend.ui.BindState
import com.gartadex.lr.backend.ui.PayScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h760dp-xhdpi")
class PayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun buyingEndsUnpaidAndLeavesPay() {
        val model = BackendViewModel(BackendRepository(ApplicationProvider.getApplicationContext()))
        val states = mutableListOf<BindState>()
        var left = 0
        val host = Host { PayScreen(model, navigateUp = { left++ }, navigateToPrivacy = {}) }
        compose.onNodeWithText("年度会员").assertExists()
        compose.onNodeWithText("支付宝支付").performClick()
        compose.onNodeWithText("支付宝支付：").assertExists()
        compose.onNodeWithText("立即购买").performClick()
        host.leaveAndReturn()
        compose.onNodeWithText("重试").performClick()
        waitUntil { model.vipBindState.value.also { if (states.lastOrNull() != it) states += it } == BindState.Normal && states.size > 3 }
        assertEquals(listOf(BindState.Normal, BindState.Binding, BindState.Fail, BindState.Normal), states)
        compose.waitForIdle()
        assertEquals(true, left > 0)
    }
}
