/*
 * Renders an icon button whose click handler is a SaveClick built from the held view model and
 * context, so a tap triggers saving.
 */
package com.gartadex.lr.ui.cutout

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class IconButtonContent(val viewModel: CutoutViewModel,val context: Context) : @Composable () -> Unit {
@Composable override fun invoke() {
                        IconButton(onClick =SaveClick(viewModel,context), content = `ComposableSingletons$CutoutScreenKt`.`lambda-1`)
                    }
}
