/*
 * Builds a click handler that picks the picture at index. When pick returns false, it shows a
 * short toast about the nine-picture limit.
 */
package com.gartadex.lr.ui.puzzle

import android.content.Context
import android.widget.Toast

internal val PickPictureAction: (PuzzlePickerViewModel, Int, Context) -> () -> Unit = { viewModel, index, context ->
    val pickPicture: () -> Unit = {
        if (!viewModel.pick(index)) Toast.makeText(context, "最多只能选9张哟~", Toast.LENGTH_SHORT).show()
    }
    pickPicture
}
