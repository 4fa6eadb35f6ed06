/*
 * Input callback that passes each typed value to writeCheckPassword, which updates the shared
 * check-password state.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

/**
 * 输入回调：checkPassword = it
 */
internal class CheckPasswordChangeHandler(private val checkPasswordState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        writeCheckPassword(checkPasswordState, value)
    }
}
