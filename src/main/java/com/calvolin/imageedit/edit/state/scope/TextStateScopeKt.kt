/*
 * Defines the fixed choices offered by the text tool: eight font resources, each paired with a
 * display name, and sixteen colors. It also sets the default font size and background corner
 * radius, which textCacheBitmap multiplies by the bitmap-to-display scale.
 */
@file:JvmName("TextStateScopeKt")

package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.calvolin.imageedit.R

val textProcessFontValueList = listOf(
    FontResValue(R.font.cuqianjianti, "方正粗倩简体"),
    FontResValue(R.font.cuyuanjianti, "方正粗圆简体"),
    FontResValue(R.font.fangzhengcuhuoyi, "方正粗活意简体"),
    FontResValue(R.font.feifanjianti, "方正非凡简体"),
    FontResValue(R.font.hupojianti, "方正琥珀简体"),
    FontResValue(R.font.jiangnanqingren, "江南情人"),
    FontResValue(R.font.jianzhijianti, "方正剪纸简体"),
    FontResValue(R.font.katongjianti, "方正卡通简体")
)
val textProcessColorList = listOf(
    Color.White,
    Color.Gray,
    Color.Black,
    Color.Red,

    Color(0XFF65CCFF),
    Color(0XFF6486FC),
    Color(0XFF8367FB),
    Color(0XFFBB67E1),

    Color(0XFFFB67C9),
    Color(0XFFE3524E),
    Color(0XFFF08953),
    Color(0XFFFACE66),

    Color(0XFFFCF761),
    Color(0XFFCAFF64),
    Color(0XFF9BEF95),
    Color(0XFF52FFE6)
)

/**
 * This value is in display units, so at a scale of 4 the corners are drawn with a 64 px radius.
 */
const val textProcessBackgroundRadius = 16f
/**
 * This is the base size before scaling: at a scale of 4 it is measured as 96 sp.
 */
val textProcessDefSp = 24.sp
