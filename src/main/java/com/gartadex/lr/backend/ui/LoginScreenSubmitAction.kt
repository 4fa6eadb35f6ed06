/*
 * Validates the login inputs and only then calls viewModel.login; each failed check shows a short
 * toast and returns.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import android.widget.Toast
import com.gartadex.lr.backend.UserViewModel

/**
 * 登录页提交动作。
 */
private class LoginScreenSubmitAction(
    private val mobile: String,
    private val password: String,
    private val context: Context,
    private val checked: Boolean,
    private val viewModel: UserViewModel
) : () -> Unit {
    override fun invoke() {
        // Only exactly empty strings fail this check, so whitespace-only input passes.
        if ("" == mobile || "" == password) {
            Toast.makeText(context, "账号密码不能为空...", Toast.LENGTH_SHORT).show()
            return
        }
        // The agreement is checked after the fields, so empty fields show their toast first.
        if (!checked) {
            Toast.makeText(context, "请同意用户协议与隐私政策...", Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.login(mobile, password)
    }
}
