package com.gartadex.lr.ui.edit.theme

import androidx.compose.runtime.Composable
import com.gartadex.lr.theme.ComposeTheme

/**
 * The editor uses the app's dark theme: its bottom bar is dark and its icons take the theme's
 * content colour.
 */
@Composable
fun EditTheme(content: @Composable () -> Unit) {
    ComposeTheme(content)
}
