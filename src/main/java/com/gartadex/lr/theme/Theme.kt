/*
 * Applies MaterialTheme with DarkColorPalette and ComposeTypography to the given content; no light
 * scheme is ever chosen.
 */
package com.gartadex.lr.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ComposeTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = DarkColorPalette, typography = ComposeTypography, content = content)
}
