package com.gartadex.lr.ui.home

/**
 * Sets the customer state to `true`.
 */
internal class EnableCustomerStateAction(
    private val changeCustomerState: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Only ever passes true; nothing here sets it back to false.
     */
    override fun invoke() {
        changeCustomerState(true)
    }
}
