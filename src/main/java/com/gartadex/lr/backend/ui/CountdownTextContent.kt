/*
 * Draws the send-code button label from a countdown state and shows the remaining seconds while
 * the countdown runs.
 */
package com.gartadex.lr.backend.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class CountdownTextContent(private val codeCountdown: State<Int>) {

    @Composable
    fun RowScope.Content() {
        // For example, 0 shows the send label and 5 shows "5秒".
        Text(text = if (codeCountdown.value == 0) "发送验证码" else codeCountdown.value.toString() + "秒",
            color = Color.White
        )
    }
}
