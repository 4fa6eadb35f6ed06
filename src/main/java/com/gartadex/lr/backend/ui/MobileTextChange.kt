/*
 * Stores each typed mobile number into the given state, as an onValueChange callback.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.runtime.MutableState

internal class MobileTextChange(private val mobileState: MutableState<String>): (String) -> Unit {

    override fun invoke(text: String) {
        mobileState.value = text
    }
}
