package com.gartadex.lr.ui.home

import android.content.Context
import android.widget.Toast

/**
 * Click handler of the customer dialog's QQ button: opens the QQ contact,
 * shows a hint if QQ is not available, then dismisses the dialog.
 */
internal class AddQqFriendAction(
    private val context: Context,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        try {
            // Any Throwable here, not only a missing app, shows the same hint.
            context.addQQFriend("123456789")
        } catch (e: Throwable) {
            Toast.makeText(context, "未安装QQ...", Toast.LENGTH_SHORT).show()
        }
        // Runs after success or failure, so the dialog always closes.
        onDismiss()
    }
}
