package com.gartadex.lr.ui.home

import android.content.Context
import android.widget.Toast

/**
 * Click handler of the customer dialog's WeChat button: copies the account id,
 * launches WeChat, then dismisses the dialog.
 */
internal class CopyAndOpenWechatAction(
    private val context: Context,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // One try covers every step: if copying throws, WeChat is not launched and only the
        // failure toast shows.
        try {
            context.copyText("example_service")
            context.launchWechat()
            Toast.makeText(context, "已复制至剪切板...", Toast.LENGTH_SHORT).show()
        } catch (e: Throwable) {
            Toast.makeText(context, "复制失败...", Toast.LENGTH_SHORT).show()
        }
        // Runs after either toast, so the dialog always closes.
        onDismiss()
    }
}
