/*
 * Shows a feedback form with a top bar, a multi-line text field and a submit button. The typed
 * text and the dialog's visibility live in remembered Compose state that the click handlers
 * change. Submitting non-empty text raises a confirmation dialog, while empty text shows a toast
 * instead.
 */
package com.gartadex.lr.ui.mine

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.gartadex.lr.R
import com.gartadex.lr.widget.TopBar

@Composable
fun FeedBackScreen(navigateUp: () -> Unit) {
    // The context is read here during composition because the Toast in the click handler needs
    // one, and that lambda cannot read composition locals itself.
    val context = LocalContext.current
    // The typed text is kept across recompositions, but it starts empty again whenever the screen
    // is newly composed.
    var text by remember { mutableStateOf("") }
    // Only a submit with non-empty text sets this flag to true, and either dismissing the dialog
    // or confirming it sets it back to false.
    var messageShow by remember { mutableStateOf(false) }
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            TopBar(
                title = stringResource(id = R.string.title_feed_back),
                navigateUp = navigateUp
            )
        }
    ) { scaffoldPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(scaffoldPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The field fills the width, so the Column's End alignment only moves the narrower
            // submit button to the right edge.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(200.dp),
                textStyle = TextStyle(color = Color.White),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = Color.White)
            )
            // Whitespace-only input such as " " counts as non-empty, so it passes this check and
            // opens the dialog.
            TextButton(onClick = {
                if (text.isNotEmpty()) {
                    messageShow = true
                } else {
                    Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show()
                }
            }) {
                Text(text = "提交", color = Color.White)
            }
        }
    }

    // Closing the dialog leaves the typed text in the field, so pressing submit again reopens the
    // dialog.
    if (messageShow) {
        AlertDialog(
            onDismissRequest = { messageShow = false },
            confirmButton = {
                TextButton(onClick = { messageShow = false }) {
                    Text("确定", color = Color.White)
                }
            },
            text = {
                Text(
                    "提交成功，我们会尽快回复和解决您的反馈",
                    color = Color.White
                )
            }
        )
    }
}
