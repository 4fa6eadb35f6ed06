// Replacement for the logutils library (not served by any registry): writes to the Android log.
package com.apkfuns.logutils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(message: Any?) {
        Log.e("LogUtils", message.toString())
    }
}
