/*
 * Buy callback that fixes the payment channel and activity when it is built, so each call passes
 * only the product ID to buyProduct.
 */
package com.gartadex.lr.backend.ui

import androidx.appcompat.app.AppCompatActivity
import com.gartadex.lr.backend.BackendViewModel

internal class PayScreenBuyAction(
    private val viewModel: BackendViewModel,
    private val pickedChannel: Int,
    private val activity: AppCompatActivity
) : (Int) -> Unit {
    override fun invoke(productId: Int) {
        viewModel.buyProduct(pickedChannel, productId, activity)
    }
}
