/*
 * Shows an image-editing screen with the image view above a process bar, both driven by one edit
 * state built from the image URI and the starting process type. Decoding starts when the URI
 * enters composition, and the cache is cleared when the page leaves composition or the URI
 * changes. A back action, from either the system gesture or the bar, first cancels an active
 * process, then asks for confirmation if an edit is cached, and otherwise leaves. When the state
 * holds a download URI, a celebration page is drawn over the editor with options to keep editing,
 * share or leave.
 */
package com.calvolin.imageedit

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.rememberImageEditState
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.bottombar.ProcessBar
import com.calvolin.imageedit.edit.widget.extension.withTransparentBackground
import com.calvolin.imageedit.edit.widget.image.ProcessImage
import com.calvolin.imageedit.tools.shareImage

@Composable
fun ImageEditPage(
    modifier: Modifier = Modifier,
    imageUri: Uri,
    type: ProcessType = ProcessType.None,
    onBack: () -> Unit,
) {
    // The same state object feeds ProcessImage, ProcessBar and the back logic, so they all see one
    // processType, hasCache and downloadUri.
    val state = rememberImageEditState(imageUri, type)
    // Keyed on imageUri, so a new URI first runs onDispose for the old one, clearing its cache,
    // before decoding again.
    DisposableEffect(key1 = imageUri) {
        state.decodeImage()
        onDispose { state.clearCache() }
    }

    // The flag lives in this composable rather than in state, so it resets when the page leaves
    // composition.
    var openBackHintDialog by remember { mutableStateOf(false) }
    // The handler only intercepts back when there is a process to cancel or an edit to protect.
    // With processType None and no cache, the gesture goes to the next handler instead of calling
    // onBack.
    BackHandler(
        enabled = state.hasCache || state.processType != ProcessType.None,
        onBack = {
            if (state.processType != ProcessType.None) state.cancelProcess()
            else openBackHintDialog = true
        }
    )

    // weight(1f) gives the image all the height left over after the bar is measured.
    Column(modifier) {
        ProcessImage(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            state,
        )
        ProcessBar(
            Modifier.fillMaxWidth(),
            {
                // This mirrors the BackHandler, but with processType None and hasCache false it
                // calls onBack directly rather than passing the event on.
                if (state.processType != ProcessType.None) state.cancelProcess()
                else {
                    if (state.hasCache) openBackHintDialog = true
                    else onBack()
                }
            },
            state::onCache,
            state,
        )
    }

    // Confirming calls onBack without clearing the flag, while dismissing by button or outside tap
    // closes the dialog.
    if (openBackHintDialog)
        BackHintDialog(
            { openBackHintDialog = false },
            onBack,
        )

    // This is composed after the Column, so it covers the editor. Setting downloadUri to null
    // removes it and shows the editor again.
    state.downloadUri?.let {
        // The context is read during composition because the share lambda runs later, outside it,
        // where composition locals cannot be read.
        val context = LocalContext.current
        ProcessCelebrate(
            it,
            { state.downloadUri = null },
            { context.shareImage(it) },
            onBack,
        )
    }
}

/**
 * Asks before leaving with unsaved edits; confirm runs onBack, and cancel or a tap outside runs
 * onDismiss.
 */
@Composable
private fun BackHintDialog(
    onDismiss: () -> Unit,
    onBack: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onBack) { Text("退出") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        text = { Text("图片还未保存，确定退出编辑吗？") },
    )
}

/**
 * Shows the result as a full-screen page: the saved image fades in under a celebration animation,
 * with continue, share and back buttons below.
 */
@Composable
private fun ProcessCelebrate(
    uri: Uri,
    onDismiss: () -> Unit,
    onShare: () -> Unit,
    onBack: () -> Unit,
) {
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.celebrate1))
    // The progress stays at 0 until the composition loads and then runs once to 1, so the image
    // stays invisible until the animation starts.
    val progress = animateLottieCompositionAsState(composition = composition.value)

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The image fades in along with the celebration animation
            AsyncImage(
                model = uri,
                contentDescription = "Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .alpha(progress.value)
                    .withTransparentBackground(),
                contentScale = ContentScale.FillWidth
            )

            // The animation is drawn after the image in the same Box, so it plays on top of it.
            LottieAnimation(
                composition = composition.value,
                progress = { progress.value },
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
            )
        }
        // navigationBarsPadding keeps the buttons above the system navigation bar.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .navigationBarsPadding(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // This clears downloadUri through onDismiss, returning to the editor with its state
            // intact.
            TextButton(onClick = onDismiss) { Text("继续编辑") }

            TextButton(onClick = onShare) { Text("分享") }

            TextButton(onClick = onBack) { Text("返回") }
        }
    }
}
