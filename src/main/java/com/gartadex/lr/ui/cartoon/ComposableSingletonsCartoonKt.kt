/*
 * Keeps one shared composable lambda in an object, so each caller reuses a single instance.
 */
package com.gartadex.lr.ui.cartoon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Light gray outlined save icon.
internal object ComposableSingletonsCartoonKt {
    /**
     * The string "save" is the icon's content description.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(Icons.Outlined.Save, "save", tint = Color.LightGray)
    }
}
