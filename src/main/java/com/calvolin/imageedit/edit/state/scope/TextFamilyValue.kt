/*
 * Text styling: fill color, font resource and background, defaulting to white on transparent.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.annotation.FontRes
import androidx.compose.ui.graphics.Color
import com.calvolin.imageedit.R

data class TextFamilyValue(
    val color: Color = Color.White,
    @FontRes val fontRes: Int = R.font.cuqianjianti,
    val backgroundColor: Color = Color.Transparent,
)
