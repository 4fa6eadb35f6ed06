package com.gartadex.lr.ui.edit.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.gartadex.lr.theme.BrightColor
import com.gartadex.lr.theme.ComposeTheme

/**
 * The editor uses the app's dark theme: its bottom bar is dark and its icons take the theme's
 * content colour. Its primary colour, which text buttons, sliders and borders draw in, is the
 * app's bright green, so that they read on the dark bars.
 */
@Composable
fun EditTheme(content: @Composable () -> Unit) {
    ComposeTheme {
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(primary = BrightColor, onPrimary = Color.White),
            content = content,
        )
    }
}
