/*
 * Wraps a channel-change lambda and passes each picked channel to it unchanged.
 */
package com.gartadex.lr.backend.ui

internal class PayScreenChannelChange(
    private val changeChannel: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(channel: Int) {
        changeChannel(channel)
    }
}
