/*
 * Writes each new text into the held MutableState and serves as a TextField change callback.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

internal class CodeTextChange(private val codeState: MutableState<String>): (String) -> Unit {

    override fun invoke(text: String) {
        codeState.value = text
    }
}
