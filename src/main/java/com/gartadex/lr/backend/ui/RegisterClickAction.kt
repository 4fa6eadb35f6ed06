/*
 * Handles the register click by checking the mobile number, then the password, then the agreement,
 * and showing a toast and returning at the first failure. viewModel.register runs only when all
 * checks pass. The field states are read at click time, but checked is fixed when the action is
 * built, so a toggled agreement needs a new instance.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartadex.lr.backend.UserViewModel

internal class RegisterClickAction(
    private val context: Context,
    private val checked: Boolean,
    private val viewModel: UserViewModel,
    private val mobileState: MutableState<String>,
    private val checkMobileState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val checkPasswordState: MutableState<String>
) : () -> Unit {
    /**
     * isBlank also rejects input that is only whitespace, and the equality test is exact, so a
     * trailing space in one field fails.
     */
    override fun invoke() {
        // 1. 校验手机号：非空 且 两次输入必须一致
        if (readMobile(mobileState).isBlank() || readMobile(mobileState) != readCheckMobile(
                checkMobileState
            )
        ) {
            Toast.makeText(context, "手机号输入错误", Toast.LENGTH_SHORT).show()
            return
        }
        // 2. 校验密码：非空 且 两次输入必须一致
        if (readPassword(passwordState).isBlank() || readPassword(passwordState) != readCheckPassword(
                checkPasswordState
            )
        ) {
            Toast.makeText(context, "两次输入密码不相同", Toast.LENGTH_SHORT).show()
            return
        }
        // 3. 校验是否同意协议
        if (!checked) {
            Toast.makeText(context, "请同意用户协议与隐私政策...", Toast.LENGTH_SHORT).show()
            return
        }
        // 4. 全部校验通过，调用注册
        viewModel.register(readMobile(mobileState), readPassword(passwordState))
    }
}
