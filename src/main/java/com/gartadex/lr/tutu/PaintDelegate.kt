/*
 * Receives callbacks from the brush editor that TuComponentActivity shows. When an edit completes,
 * it dismisses the fragment's hub immediately and finishes the host activity held in the
 * constructor. The result is ignored and errors are logged.
 */
package com.gartadex.lr.tutu

import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.activity.TuFragment
import org.lasque.tusdkpulse.impl.components.paintdraw.TuEditPaintFragment

class PaintDelegate(private val activity: TuComponentActivity) : TuEditPaintFragment.TuEditPaintFragmentDelegate {
    override fun onTuEditPaintFragmentEdited(fragment: TuEditPaintFragment?, result: TuSdkResult?) {
        fragment?.hubDismissRightNow()
        // Finishing returns the user to the activity that called showComponent, because the
        // album's own activity was already finished.
        activity.finish()
    }

    override fun onTuEditPaintFragmentEditedAsync(fragment: TuEditPaintFragment?, result: TuSdkResult?): Boolean {
        return false
    }

    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        // The logger is still called with a null message when error is null.
        logger.error { error?.stackTraceToString() }
    }
}
