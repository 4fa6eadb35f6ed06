/*
 * Defines the dark palette colors and builds a Material 3 dark color scheme from them; background
 * and surface share one color, and roles not passed keep the darkColorScheme defaults.
 */
package com.gartadex.lr.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

val ThemeColor = Color(0xFF181818)
val SecondColor = Color(0xFF303030)
val BrightColor = Color(0xFF35A166)
val BackgroundColor = Color(0xFF181818)

val Red300 = Color(0xFFEA6D7E)

val CardBackgroundColor = Color(0xFF202020)

val DarkColorPalette = darkColorScheme(
    primary = Color.Black,
    onPrimary = Color.LightGray,
    secondary = Color.White,
    background = BackgroundColor,
    surface = BackgroundColor,
    error = Red300,
    onError = Color.Black,
)
