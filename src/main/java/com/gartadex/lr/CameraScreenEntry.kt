/*
 * Wraps CameraScreen as a composable destination that ignores its back stack entry.
 */
package com.gartadex.lr

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.gartadex.lr.ui.camera.CameraScreen

internal val cameraScreenEntry: @Composable (NavBackStackEntry) -> Unit = { CameraScreen() }
