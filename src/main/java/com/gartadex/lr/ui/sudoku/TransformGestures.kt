/*
 * Tells pan, zoom and rotation apart in a pointer stream. During each gesture it sums the changes
 * until their motion passes the touch slop. After that it reports each event's own changes and
 * consumes the pointers that moved. The finally block makes the closing
 * onTransformInProgress(false) happen however the gesture ends.
 */
package com.gartadex.lr.ui.sudoku

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.math.PI
import kotlin.math.abs

/**
 * Pan, zoom and rotation gestures, like Compose's detectTransformGestures, plus
 * [onTransformInProgress]: true when a finger first goes down, false when the last one lifts
 * (or the gesture is cancelled). With [panZoomLock], a gesture that starts as pan or zoom
 * reports no rotation.
 */
suspend fun PointerInputScope.detectTransformGestures(
    panZoomLock: Boolean = false,
    onTransformInProgress: (Boolean) -> Unit,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit
) {
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        var lockedToPanZoom = false
        val touchSlop = viewConfiguration.touchSlop

        // requireUnconsumed = false lets a down that another handler already consumed still start
        // the gesture.
        awaitFirstDown(requireUnconsumed = false)
        onTransformInProgress(true)
        try {
            do {
                val event = awaitPointerEvent()
                val canceled = event.changes.any { it.isConsumed }
                if (!canceled) {
                    val zoomChange = event.calculateZoom()
                    val rotationChange = event.calculateRotation()
                    val panChange = event.calculatePan()

                    if (!pastTouchSlop) {
                        zoom *= zoomChange
                        rotation += rotationChange
                        pan += panChange
                        // Zoom and rotation become distances at the centroid's radius. With a
                        // centroid size of 100 px, zoom 1.1 gives 0.1 × 100 = 10 px, and 10° gives
                        // 10 × π / 180 × 100 ≈ 17.5 px. With one finger, zoom stays 1 and rotation
                        // 0, so only pan can pass the slop.
                        val centroidSize = event.calculateCentroidSize(useCurrent = false)
                        val zoomMotion = abs(1 - zoom) * centroidSize
                        val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                        val panMotion = pan.getDistance()
                        if (zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                            pastTouchSlop = true
                            // The lock is chosen once, when the slop is crossed: with panZoomLock
                            // set and rotation still under the slop, rotation is reported as 0 for
                            // the rest of the gesture.
                            lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                        }
                    }

                    // Only this event's changes are reported; motion summed before the slop was
                    // crossed never reaches onGesture.
                    if (pastTouchSlop) {
                        val centroid = event.calculateCentroid(useCurrent = false)
                        val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                        if (effectiveRotation != 0f || zoomChange != 1f || panChange != Offset.Zero) {
                            onGesture(centroid, panChange, zoomChange, effectiveRotation)
                        }
                        // Consuming the moved pointers keeps other handlers from acting on the
                        // same motion.
                        event.changes.forEach { if (it.positionChanged()) it.consume() }
                    }
                }
            } while (!canceled && event.changes.any { it.pressed })
        } finally {
            // This also runs when the coroutine is cancelled, so a caller never stays at true.
            onTransformInProgress(false)
        }
    }
}
