/*
 * Shows a modal dialog saying that the app cannot work until the user accepts the user and privacy
 * agreements. The user can go back to reread them or quit the app.
 */
package com.gartadex.lr.ui.privacy

import android.os.Process
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.gartadex.lr.theme.secondColor

@Composable
fun NotAgreeDialog(navigateUp: () -> Unit) {
    // Tapping outside the dialog also calls navigateUp, so dismissing it acts the same as the
    // confirm button.
    AlertDialog(
        onDismissRequest = navigateUp,
        confirmButton = {
            TextButton(onClick = navigateUp) {
                // The white text relies on the dark secondColor container set below to stay
                // readable.
                Text(text = "确认", color = Color.White)
            }
        },
        dismissButton = {
            TextButton(onClick = {
                Process.killProcess(Process.myPid())
            }) {
                // The exit button kills the app's own process by its pid. Activities are not
                // finished normally.
                Text(text = "退出", color = Color.White)
            }
        },
        text = {
            Text(
                text = "因未同意用户协议及隐私协议无法获得相关权限，导致应用功能无法使用，请重新进入应用阅读协议。",
                color = Color.White
            )
        },
        containerColor = secondColor
    )
}
