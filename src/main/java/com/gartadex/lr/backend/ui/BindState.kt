package com.gartadex.lr.backend.ui

/**
 * Steps of checking the VIP state after a payment: Normal, then Binding, then Success or Fail.
 */
sealed class BindState {
    object Normal : BindState()
    object Binding : BindState()
    object Success : BindState()
    object Fail : BindState()
}
