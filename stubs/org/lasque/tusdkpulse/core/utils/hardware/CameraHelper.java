// Stand-in for TuSDK's camera helper: tells whether the device has a camera, alerting the user when it has none.
package org.lasque.tusdkpulse.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraHelper {
    private CameraHelper() {
    }

    /** True (after showing an alert) when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return false;
        new AlertDialog.Builder(context)
                .setMessage("This device has no camera")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
