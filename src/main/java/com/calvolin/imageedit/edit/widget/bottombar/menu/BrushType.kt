/*
 * Brush modes, each carrying a value range; None keeps the default 0f..1f, while Size and Alpha
 * narrow or shift it.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import kotlin.ranges.ClosedFloatingPointRange

sealed class BrushType(val range: ClosedFloatingPointRange<Float> = 0f..1f) {
    object None : BrushType()
    object Size : BrushType(range = 10f..100f)
    object Alpha : BrushType(range = 0f..0.8f)
}
