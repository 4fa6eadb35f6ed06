/*
 * Click handler that clears the view model's drawn path, then obtains a bitmap for picture.
 */
package com.gartadex.lr.ui.cutout

internal class ObtainBitmapClick(val viewModel: CutoutViewModel,val picture: String) : () -> Unit {
override fun invoke() {
                            viewModel.drawPath.reset()
                            viewModel.obtainBitmap(picture)
                        }
}
