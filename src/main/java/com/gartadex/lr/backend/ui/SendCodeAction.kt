/*
 * Handles the send-code tap by reading the mobile state when invoked, then either toasting an
 * error or asking the view model for a code.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartadex.lr.backend.UserViewModel

internal class SendCodeAction(private val context: Context, private val viewModel: UserViewModel, private val mobileState: MutableState<String>): () -> Unit {
    override fun invoke() {
        when {
            // Only the length is checked, so a 10-character entry toasts while any 11 characters
            // pass.
            mobileState.value.length != 11 -> Toast.makeText(context, "手机号错误", Toast.LENGTH_SHORT).show()
            else -> viewModel.sendCode(mobileState.value)
        }
    }
}
