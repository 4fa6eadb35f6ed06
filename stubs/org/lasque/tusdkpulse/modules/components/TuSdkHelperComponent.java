// Stand-in for TuSDK's helper component: opens an SDK fragment in a screen of its own over the given activity.
package org.lasque.tusdkpulse.modules.components;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.lasque.tusdkpulse.impl.activity.TuFragmentActivity;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public void presentModalNavigationActivity(Fragment fragment, boolean flipAction) {
        Intent intent = new Intent(activity, TuFragmentActivity.class);
        intent.putExtra(TuFragmentActivity.KEY_FRAGMENT, TuFragmentActivity.hold(fragment));
        activity.startActivity(intent);
    }
}
