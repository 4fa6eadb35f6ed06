package com.gartadex.lr.ui.camera.widgets

import androidx.compose.foundation.gestures.DraggableState

/**
 * The slider's drag state: each drag delta in pixels goes to onDelta.
 */
fun CameraDraggableState(onDelta: (Float) -> Unit): DraggableState = DraggableState(onDelta)
