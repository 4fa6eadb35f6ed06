/*
 * Lets the user pick a background image, then lay a foreground image over it and move, zoom and
 * rotate it by touch before asking the view model to merge the two. BackgroundRoute shows a picker
 * until a background path exists, then hands off to BackgroundScreen. BackgroundScreen owns the
 * size, scale, rotation and offset states; SuperimposeImage writes gestures and the background's
 * measured size into them, and the save button passes their current values to superimpose. The
 * view model's two flags drive a blocking progress dialog and, once the save flag turns true, a
 * toast and navigation back.
 */
package com.gartadex.lr.ui.cutout

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.theme.themeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar
import java.io.File

private val logger: Logger = ClayLogger.logger {}

@Composable
fun BackgroundRoute(foreground: String, viewModel: BackgroundViewModel = hiltViewModel(), navigateUp: () -> Unit) {
    // An empty path means no background is chosen yet; if PathUtil returns null the path stays
    // empty and the picker stays on screen.
    var image by remember { mutableStateOf("") }

    // Pick a background image first, then show the editor
    if (image.isBlank()) {
        val context = LocalContext.current
        ImagePicker(Modifier.fillMaxSize(), themeColor) {
            image = PathUtil.getPath(context, it) ?: ""
        }
    } else {
        BackgroundScreen(foreground, image, viewModel, navigateUp)
    }
}

@Composable
private fun BackgroundScreen(foreground: String, background: String, model: BackgroundViewModel, navigateUp: () -> Unit) {
    val context = LocalContext.current
    // Both flags start as false, so neither the dialog nor the toast appears before the view model
    // emits.
    val processState = model.processState.collectAsState(false)
    val saveState = model.saveState.collectAsState(false)

    // Held here rather than inside SuperimposeImage, so the save click reads the same values the
    // gestures and layout have written.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val scale = remember { mutableStateOf(1f) }
    val rotation = remember { mutableStateOf(0f) }
    val offset = remember { mutableStateOf(Offset.Zero) }

    // Keyed on the save flag, so the effect reruns only when the flag changes; a false value does
    // nothing.
    LaunchedEffect(saveState.value) {
        if (saveState.value) {
            Toast.makeText(context, "已保存至相册", Toast.LENGTH_SHORT).show()
            navigateUp()
        }
    }

    Scaffold(Modifier.fillMaxSize().statusBarsPadding(), topBar = {
        TopBar("添加背景", navigateUp, true) {
            // Sends the background's on-screen size with the transform, all measured in this
            // layout's pixels.
            IconButton(onClick = {
                model.superimpose(context, size.value, foreground, background, scale.value, rotation.value, offset.value)
            }, content = { Icon(Icons.Filled.Save, null, tint = MaterialTheme.colorScheme.primary) })
        }
    }) {
        SuperimposeImage(Modifier.padding(it), foreground, background, size, scale, rotation, offset)
    }

    if (processState.value) {
        // The empty dismiss callback keeps the dialog open against back presses and outside taps
        // while processing runs.
        Dialog(onDismissRequest = { }) {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun SuperimposeImage(
    modifier: Modifier = Modifier,
    foreground: String,
    background: String,
    size: MutableState<IntSize>,
    scale: MutableState<Float>,
    rotation: MutableState<Float>,
    offset: MutableState<Offset>
) {

    // Zoom multiplies and rotation and pan add, so gesture events accumulate; for example, scale
    // 1.0 followed by zoom changes of 1.5 then 0.8 ends at 1.2. Nothing clamps the values.
    val state = rememberTransformableState { zoomChange, offsetChange, rotationChange ->
        scale.value *= zoomChange
        rotation.value += rotationChange
        offset.value += offsetChange
    }

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val backgroundPainter = rememberAsyncImagePainter(File(background))
        // Fills the width and keeps its aspect ratio; onSizeChanged records its pixel size after
        // each layout change.
        Image(
            painter = backgroundPainter,
            contentDescription = "background",
            modifier = Modifier.fillMaxWidth().onSizeChanged { size.value = it },
            contentScale = ContentScale.FillWidth
        )
        val foregroundPainter = rememberAsyncImagePainter(File(foreground))

        // graphicsLayer comes before transformable, so touches are tested against the moved,
        // scaled and rotated image rather than its untransformed bounds.
        val foregroundModifier = Modifier.graphicsLayer(
            scaleX = scale.value,
            scaleY = scale.value,
            translationX = offset.value.x,
            translationY = offset.value.y,
            rotationZ = rotation.value
        ).transformable(state).fillMaxWidth()

        // Declared after the background, so it draws on top of it within the centered Box.
        Image(
            painter = foregroundPainter,
            contentDescription = "foreground",
            modifier = foregroundModifier,
            contentScale = ContentScale.FillWidth
        )
    }
}
