/*
 * Writes each edited text into the shared password state.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

class PasswordChangeHandler(private val password: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) { password.value = text }
}
