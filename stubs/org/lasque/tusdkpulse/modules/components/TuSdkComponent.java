// Stand-in for TuSDK's component base: a flow of SDK screens that reports its result to a delegate.
package org.lasque.tusdkpulse.modules.components;

import android.app.Activity;

import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    protected final Activity activity;
    protected final LorviNiaComponentDelegate delegate;

    protected TuSdkComponent(Activity activity, LorviNiaComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public abstract void showComponent();

    protected void notifyResult(TuSdkResult result, Error error, TuFragment fragment) {
        if (delegate != null) delegate.onComponentFinished(result, error, fragment);
    }

    public interface LorviNiaComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }
}
