// Stand-in for TuSDK's wipe-and-filter editor: shows the picture and hands the edited one to its delegate on save.
package org.lasque.tusdkpulse.impl.components.filter;

import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

public class TuEditWipeAndFilterFragment extends TuFilterResultFragment {
    private TuEditWipeAndFilterFragmentDelegate editDelegate;

    public void setDelegate(TuEditWipeAndFilterFragmentDelegate delegate) {
        this.editDelegate = delegate;
    }

    @Override
    protected TuSdkComponentErrorListener errorListener() {
        return editDelegate != null ? editDelegate : super.errorListener();
    }

    @Override
    protected boolean notifyDelegateAsync(TuSdkResult result) {
        if (editDelegate == null) return super.notifyDelegateAsync(result);
        return editDelegate.onTuEditWipeAndFilterFragmentEditedAsync(this, result);
    }

    @Override
    protected void notifyDelegate(TuSdkResult result) {
        if (editDelegate == null) super.notifyDelegate(result);
        else editDelegate.onTuEditWipeAndFilterFragmentEdited(this, result);
    }

    public interface TuEditWipeAndFilterFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditWipeAndFilterFragmentEdited(TuEditWipeAndFilterFragment fragment, TuSdkResult result);

        boolean onTuEditWipeAndFilterFragmentEditedAsync(TuEditWipeAndFilterFragment fragment, TuSdkResult result);
    }
}
