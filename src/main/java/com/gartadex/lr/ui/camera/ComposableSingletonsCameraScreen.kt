/*
 * Holds one row-scoped composable lambda that draws a single fixed text label.
 */
package com.gartadex.lr.ui.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object `ComposableSingletons$CameraScreenKt` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("申请权限")
  }
}
