/*
 * Checks that the mobile, code and password fields are all non-blank, then starts a password reset
 * through the view model; otherwise it shows a short toast.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartadex.lr.backend.UserViewModel

class ChangePasswordAction(private val context: Context, private val viewModel: UserViewModel,
                           private val mobile: MutableState<String>, private val code: MutableState<String>,
                           private val password: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input counts as blank, so it is rejected too.
        if (!mobile.value.isBlank() && !code.value.isBlank() && !password.value.isBlank())
            viewModel.forget(mobile.value, code.value, password.value)
        else Toast.makeText(context, "参数不能为空", Toast.LENGTH_SHORT).show()
    }
}
