/*
 * Shared sticker values: the width fraction, the asset paths, and an Offset rounding helper.
 */
@file:JvmName("StickerStateScopeKt")

package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

const val stickerWidthFraction = 0.3f

/**
 * 167 paths in four groups, each numbered from 1 and zero-padded to four digits, so index 0 gives
 * _0001.png.
 */
val stickers: List<String> = List(63) { "stickers/emoji_smileys_${String.format("%04d", it + 1)}.png" }
        .plus(List(20) { "stickers/emoji_celebration_${String.format("%04d", it + 1)}.png" })
        .plus(List(56) { "stickers/emoji_emotion_${String.format("%04d", it + 1)}.png" })
        .plus(List(28) { "stickers/emoji_gesture_${String.format("%04d", it + 1)}.png" })

fun Offset.toIntOffset(): IntOffset = IntOffset(x.roundToInt(), y.roundToInt())
