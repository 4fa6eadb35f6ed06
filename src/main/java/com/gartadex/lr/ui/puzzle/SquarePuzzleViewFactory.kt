/*
 * AndroidView factory that builds a new SquarePuzzleView for the given Context.
 */
package com.gartadex.lr.ui.puzzle

import android.content.Context
import com.xiaopo.flying.puzzle.SquarePuzzleView

internal val SquarePuzzleViewFactory: (Context) -> SquarePuzzleView = { SquarePuzzleView(it) }
