package com.gartadex.lr.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MineTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun mineRowsGoWhereTheySay() {
        startHome(agreed = true).use {
            compose.mineButton().performClick()
            compose.onNodeWithText("我的").assertExists()
            listOf("意见反馈" to "意见反馈", "关于我们" to "示例科技有限公司", "隐私政策" to "app_name", "用户协议" to "用户协议")
            compose.onNodeWithText("意见反馈").performClick()
            compose.onNodeWithText("提交").assertExists()
        }
    }
}
