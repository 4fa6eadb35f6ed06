/*
 * Delegate for the wipe-and-filter editor. A completed edit takes no action and leaves the host
 * activity open, and the async callback returns false. Only a non-null error is logged, as a stack
 * trace through the package-wide logger.
 */
package com.gartadex.lr.tutu

import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.activity.TuFragment
import org.lasque.tusdkpulse.impl.components.filter.TuEditWipeAndFilterFragment

class WipeDelegate : TuEditWipeAndFilterFragment.TuEditWipeAndFilterFragmentDelegate {
    override fun onTuEditWipeAndFilterFragmentEdited(fragment: TuEditWipeAndFilterFragment?, result: TuSdkResult?) {
    }

    override fun onTuEditWipeAndFilterFragmentEditedAsync(fragment: TuEditWipeAndFilterFragment?, result: TuSdkResult?): Boolean {
        return false
    }

    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        error?.let { e->
            logger.error { e.stackTraceToString() }
        }
    }
}
