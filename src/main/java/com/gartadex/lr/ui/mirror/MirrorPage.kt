/*
 * Lets the user pick an image and preview it flipped horizontally or vertically, with a save
 * action and status dialogs. MirrorRoute keeps the picked path in local state and shows the picker
 * until that path is non-blank, then hands the path to MirrorPage. MirrorPage passes the path to
 * the view model once per path through loadImage. From then on it renders whatever the view
 * model's uiState holds: the flip flags, the image path, whether saving is enabled and which
 * dialog to show. Every button only calls a view model method (horizontalMirror, verticalMirror,
 * save, dismiss), and the screen redraws from the state that comes back.
 */
package com.gartadex.lr.ui.mirror

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BorderHorizontal
import androidx.compose.material.icons.filled.BorderVertical
import androidx.compose.material.icons.filled.CenterFocusWeak
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.gartadex.lr.theme.backgroundColor
import com.gartadex.lr.theme.themeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar
import java.io.File

@Composable
fun MirrorRoute(
    model: MirrorViewModel = hiltViewModel(),
    navigateUp: () -> Unit
) {
    // An empty string means no image has been picked yet; assigning a path recomposes this route
    // and switches it to the preview branch.
    var image by remember {
        mutableStateOf("")
    }
    // The check is isBlank, so a whitespace-only path from PathUtil also keeps the picker on
    // screen.
    if (image.isBlank()) {
        val context = LocalContext.current
        // onPick turns the picked item into a file path with PathUtil.getPath before storing it in
        // state.
        ImagePicker(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = themeColor,
            onPick = { image = PathUtil.getPath(context, it) }
        )
    } else {
        // Nothing in this route resets image, so once a path is set the picker does not come back.
        MirrorPage(picture = image, navigateUp = navigateUp)
    }
}

@Composable
private fun MirrorPage(
    picture: String,
    model: MirrorViewModel = hiltViewModel(),
    navigateUp: () -> Unit
) {
    // collectAsState recomposes the page on every new uiState emission, so the flags, image and
    // dialog below always reflect the latest state.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current

    // A factor of -1 mirrors the drawing about its centre. While animating from 1 to -1 the factor
    // passes 0 at the midpoint, so the image narrows to a line and widens again mirrored, which
    // gives the flip motion.
    val scaleX by animateFloatAsState(
        targetValue = if (uiState.horizontal) -1f else 1f,
        label = ""
    )
    // Same animation as scaleX, driven by the vertical flag and applied to the height.
    val scaleY by animateFloatAsState(
        targetValue = if (uiState.vertical) -1f else 1f,
        label = ""
    )

    // Keyed on picture, so loadImage runs once per path rather than on every recomposition; a
    // different path cancels the effect and starts it again.
    LaunchedEffect(picture) {
        model.loadImage(picture)
    }

    Scaffold(
        topBar = {
            TopBar(title = "镜像翻转", navigateUp = navigateUp, enableAction = uiState.enableSave) {
                IconButton(
                    onClick = { model.save(context) },
                ) {
                    Icon(
                        imageVector = Icons.Filled.CenterFocusWeak,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        },
        containerColor = backgroundColor
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .navigationBarsPadding()
        ) {
            // The preview reads the path from uiState.image, not from the picture argument, so it
            // shows what the view model loaded. The flip is applied only while drawing; the file
            // is not changed here.
            Image(
                painter = rememberAsyncImagePainter(model = File(uiState.image)),
                contentDescription = "Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .scale(scaleX = scaleX, scaleY = scaleY)
                    .weight(1f),
                contentScale = ContentScale.FillWidth
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor)
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .clickable {
                            // The view model decides the new horizontal flag, and scaleX above
                            // animates toward it.
                            model.horizontalMirror()
                        }
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.BorderVertical,
                        contentDescription = "horizontal",
                        tint = Color.LightGray
                    )
                    Text(
                        text = "水平翻转",
                        color = Color.LightGray,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
                Column(
                    modifier = Modifier
                        .clickable {
                            // Same pattern for the vertical flag, which drives scaleY.
                            model.verticalMirror()
                        }
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.BorderHorizontal,
                        contentDescription = "vertical",
                        tint = Color.LightGray
                    )
                    Text(
                        text = "垂直翻转",
                        color = Color.LightGray,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
        }
    }

    // Placed outside the Scaffold, so any dialog state is drawn over the whole page.
    MirrorHintDialog(
        dialogState = uiState.dialog,
        onDismiss = { model.dismiss() }
    )
}

@Composable
fun MirrorHintDialog(
    dialogState: MirrorDialog,
    onDismiss: () -> Unit
) {
    // Only the Hint, Complete and Loading states show something; every other state falls to else
    // and shows nothing.
    when (dialogState) {
        is MirrorDialog.Hint -> {
            // onDismissRequest is empty, so a back press or an outside tap leaves the dialog open;
            // only the confirm button reaches onDismiss.
            AlertDialog(
                confirmButton = {
                    TextButton(
                        onClick = onDismiss,
                        content = { Text("确定") }
                    )
                },
                onDismissRequest = { },
                text = {
                    Text(
                        text = dialogState.message,
                    )
                }
            )
        }
        is MirrorDialog.Complete -> {
            // Shows the saved path carried by the Complete state, with the same confirm-only
            // dismissal as the hint dialog.
            AlertDialog(
                confirmButton = {
                    TextButton(
                        onClick = onDismiss,
                        content = { Text("确定") }
                    )
                },
                onDismissRequest = { },
                text = {
                    Text(
                        text = "已保存至:${dialogState.path}",
                    )
                }
            )
         }
        is MirrorDialog.Loading -> {
            // The empty onDismissRequest means the user cannot close the spinner; it goes away
            // only when the view model moves the dialog state off Loading.
            Dialog(onDismissRequest = { }) {
                CircularProgressIndicator()
            }
        }
        else -> Unit
    }
}
