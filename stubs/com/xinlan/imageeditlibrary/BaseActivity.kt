// Replacement for the image-edit library's BaseActivity loading dialog (not served by any registry): a plain progress dialog with the given message.
package com.xinlan.imageeditlibrary

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object BaseActivity {
    @JvmStatic
    fun getLoadingDialog(context: Context, titleId: Int, canCancel: Boolean): Dialog {
        val dialog = Dialog(context)
        dialog.setCancelable(canCancel)
        dialog.setContentView(LinearLayout(context).apply {
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply { setText(titleId) })
        })
        return dialog
    }
}
