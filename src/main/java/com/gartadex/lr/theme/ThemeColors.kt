package com.gartadex.lr.theme

import androidx.compose.ui.graphics.Color

// The lowercase names the screens import, pointing at the colours in Color.kt.
val themeColor = ThemeColor
val secondColor = SecondColor
val brightColor = BrightColor
val backgroundColor = BackgroundColor
val cardBackgroundColor = CardBackgroundColor

@JvmName("themeColorOf")
fun getThemeColor(): Color = themeColor
