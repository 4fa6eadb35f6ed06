/*
 * Delegate that showAdjustComponent attaches to the adjust editor. A completed edit triggers no
 * action here, and the async callback returns false. Only a non-null error has an effect: its
 * stack trace goes to the package-wide logger.
 */
package com.gartadex.lr.tutu

import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment
import org.lasque.tusdkpulse.impl.activity.TuFragment

class AdjustDelegate : TuFilterResultFragment.TuFilterResultFragmentDelegate {
    override fun onTuFilterResultFragmentEdited(fragment: TuFilterResultFragment?, result: TuSdkResult?) {
    }

    override fun onTuFilterResultFragmentEditedAsync(fragment: TuFilterResultFragment?, result: TuSdkResult?): Boolean {
        return false
    }

    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        error?.let { e ->
            logger.error { e.stackTraceToString() }
        }
    }
}
