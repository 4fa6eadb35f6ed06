/*
 * Declares two static composition locals whose defaults call error, so reading either one outside
 * a matching provider throws.
 */
package com.gartadex.lr

import androidx.compose.runtime.staticCompositionLocalOf
import com.gartadex.lr.tools.FilePicker

// 提供 ActivityListener 与 FilePicker 的 CompositionLocal
val LocalActivityListener = staticCompositionLocalOf<ActivityListener> { error("Has no LocalActivityListener") }
val LocalFilePicker = staticCompositionLocalOf<FilePicker> { error("Has no FilePicker") }
