/*
 * Builds a Dialog around a layout resource, placed at the given gravity; only the width differs
 * between the two builders, and the height always wraps the content.
 */
package com.gartadex.lr.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager

/** Dialogs showing a layout at a gravity, wrapping its content or filling the width. */
object PopUpDialog {
    @JvmStatic
    fun wrapWidthDialog(context: Context, layout: Int, gravity: Int): Dialog =
        dialog(context, layout, gravity, ViewGroup.LayoutParams.WRAP_CONTENT)

    @JvmStatic
    fun matchWidthDialog(context: Context, layout: Int, gravity: Int): Dialog =
        dialog(context, layout, gravity, ViewGroup.LayoutParams.MATCH_PARENT)

    private fun dialog(context: Context, layout: Int, gravity: Int, width: Int): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(layout)
        // When the dialog has no window, the content is still set but the gravity and width are
        // not applied.
        dialog.window?.let { window ->
            window.setGravity(gravity)
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}
