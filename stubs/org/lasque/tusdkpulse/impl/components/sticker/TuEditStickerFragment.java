// Stand-in for TuSDK's sticker editor: shows the picture and hands the edited one to its delegate on save.
package org.lasque.tusdkpulse.impl.components.sticker;

import android.os.Bundle;
import android.view.View;

import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

public class TuEditStickerFragment extends TuFilterResultFragment {
    private TuEditStickerFragmentDelegate editDelegate;
    private CutRegionView cutRegionView;

    public CutRegionView getCutRegionView() {
        return cutRegionView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cutRegionView = view.findViewById(R.id.lsq_cutRegionView);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setDelegate(TuEditStickerFragmentDelegate delegate) {
        this.editDelegate = delegate;
    }

    @Override
    protected TuSdkComponentErrorListener errorListener() {
        return editDelegate != null ? editDelegate : super.errorListener();
    }

    @Override
    protected boolean notifyDelegateAsync(TuSdkResult result) {
        if (editDelegate == null) return super.notifyDelegateAsync(result);
        return editDelegate.onTuEditStickerFragmentEditedAsync(this, result);
    }

    @Override
    protected void notifyDelegate(TuSdkResult result) {
        if (editDelegate == null) super.notifyDelegate(result);
        else editDelegate.onTuEditStickerFragmentEdited(this, result);
    }

    public interface TuEditStickerFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditStickerFragmentEdited(TuEditStickerFragment fragment, TuSdkResult result);

        boolean onTuEditStickerFragmentEditedAsync(TuEditStickerFragment fragment, TuSdkResult result);
    }
}
