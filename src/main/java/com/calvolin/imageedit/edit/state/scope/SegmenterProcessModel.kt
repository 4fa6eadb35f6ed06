/*
 * Sealed hierarchy of exactly three singleton modes, Brush, Background and None, so a when over it
 * can be exhaustive.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.runtime.Immutable

sealed class SegmenterProcessModel{

    @Immutable
    object Brush : SegmenterProcessModel()

    @Immutable
    object Background : SegmenterProcessModel()

    @Immutable
    object None : SegmenterProcessModel()
}
