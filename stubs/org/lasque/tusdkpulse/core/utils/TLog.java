// Stand-in for TuSDK's log helper: formats the message and writes it to the Android log.
package org.lasque.tusdkpulse.core.utils;

import android.util.Log;

public final class TLog {
    private static final String TAG = "TuSdk";

    private TLog() {
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
