package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

/**
 * 输入回调：password = it
 */
internal class PasswordChangeHandler(private val passwordState: MutableState<String>) :
    (String) -> Unit {
    /**
     * Runs on every edit; a blank password is rejected only later, on register click.
     */
    override fun invoke(value: String) {
        writePassword(passwordState, value)
    }
}
