/*
 * Delegate for the sticker editor. Completion takes no action and does not finish the host
 * activity, and the async callback returns false. Only a non-null error is logged, with its stack
 * trace.
 */
package com.gartadex.lr.tutu

import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.activity.TuFragment
import org.lasque.tusdkpulse.impl.components.sticker.TuEditStickerFragment

class StickerDelegate : TuEditStickerFragment.TuEditStickerFragmentDelegate {
    override fun onTuEditStickerFragmentEdited(fragment: TuEditStickerFragment?, result: TuSdkResult?) {
    }

    override fun onTuEditStickerFragmentEditedAsync(fragment: TuEditStickerFragment?, result: TuSdkResult?): Boolean {
        return false
    }

    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        error?.let { e-> logger.error { e.stackTraceToString() } }
    }
}
