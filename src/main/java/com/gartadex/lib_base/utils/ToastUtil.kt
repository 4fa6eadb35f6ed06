/*
 * Shows a short toast; @JvmStatic lets Java callers write ToastUtil.showShort directly instead of
 * going through INSTANCE.
 */
package com.gartadex.lib_base.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showShort(context: Context, message: CharSequence) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
