/*
 * Receives callbacks from the filter editor that TuComponentActivity shows. When an edit
 * completes, it dismisses the fragment's hub at once and finishes the host activity it was given.
 * The result itself is ignored, and errors go to the package-wide logger.
 */
package com.gartadex.lr.tutu

import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.activity.TuFragment
import org.lasque.tusdkpulse.impl.components.filter.TuEditFilterFragment

class FilterDelegate(private val activity: TuComponentActivity) : TuEditFilterFragment.TuEditFilterFragmentDelegate {
    override fun onTuEditFilterFragmentEdited(fragment: TuEditFilterFragment?, result: TuSdkResult?) {
        // The safe call skips the dismiss when no fragment is passed, but the activity is still
        // finished.
        fragment?.hubDismissRightNow()
        activity.finish()
    }

    override fun onTuEditFilterFragmentEditedAsync(fragment: TuEditFilterFragment?, result: TuSdkResult?): Boolean {
        return false
    }

    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        // With a null error, error?. makes the logged message null instead of skipping the log
        // call.
        logger.error { error?.stackTraceToString() }
    }
}
