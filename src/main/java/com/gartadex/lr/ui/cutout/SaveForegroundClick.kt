/*
 * Click handler that asks the view model to save its foreground cache with the captured context.
 */
package com.gartadex.lr.ui.cutout

import android.content.Context

internal class SaveForegroundClick(val viewModel: CutoutViewModel,val context: Context) : () -> Unit {
override fun invoke() {
                                    viewModel.saveForegroundCache(context)
                                }
}
