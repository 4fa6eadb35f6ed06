/*
 * Click handler that asks the view model to save, passing the captured context.
 */
package com.gartadex.lr.ui.cutout

import android.content.Context

internal class SaveClick(val viewModel: CutoutViewModel,val context: Context) : () -> Unit {
override fun invoke() {
                                viewModel.save(context)
                            }
}
