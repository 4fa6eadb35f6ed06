/*
 * Opens Mine from a consented home through startHome and mineButton. Each row is paired with a
 * text that the page it opens must show. After each page, back must return to Mine, which is
 * recognised by its title. The feedback test checks the toast for an empty submission and the
 * confirmation after text is typed.
 */
package com.gartadex.lr.account

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Mine's rows, and the feedback page behind one of them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MineTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun mineRowsGoWhereTheySay() {
        startHome(agreed = true).use { scenario ->
            compose.mineButton().performClick()
            // Each pair is a row label and a substring its page shows; the last pair opens the
            // login page.
            listOf(
                "意见反馈" to "提交", "关于我们" to "示例科技有限公司", "隐私政策" to "修图隐私政策",
                "用户协议" to "修图用户协议", "登录" to "暂不登录"
            ).forEach { (row, shown) ->
                compose.onNodeWithText(row).performClick()
                compose.onNodeWithText(shown, substring = true).assertExists()
                // Back is dispatched on the activity itself, as a system back press would be.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                compose.onNodeWithText("我的").assertExists()
            }
            compose.onNodeWithText("清除历史").performClick()
            compose.onNodeWithText("确定").performClick()
            // Confirming closes the clear-history dialog.
            compose.onNodeWithText("确定清除观看历史吗？").assertDoesNotExist()
        }
    }

    @Test
    fun feedbackRefusesEmptyTextAndAcceptsText() {
        startHome(agreed = true).use {
            compose.mineButton().performClick()
            compose.onNodeWithText("意见反馈").performClick()
            compose.onNodeWithText("提交").performClick()
            assertEquals("内容为空", ShadowToast.getTextOfLatestToast())
            // The feedback input is taken to be the only node on the page that accepts text.
            compose.onNode(hasSetTextAction()).performTextInput("滤镜太少")
            compose.onNodeWithText("提交").performClick()
            compose.onNodeWithText("提交成功，我们会尽快回复和解决您的反馈").assertExists()
        }
    }
}
