/*
 * Lets the user pick a local image, then shows it above a row of style previews; tapping a preview
 * asks the view model to restyle the picture, and the result replaces the original on screen.
 * StyleTransferRoute keeps the chosen path in remembered state and shows the picker until that
 * path is non-blank. StyleTransfer observes three LiveData values from the view model: the result
 * bitmap, a progress flag and a save flag. The done action calls savePicture, and once saveState
 * becomes true a toast is shown and the screen navigates up. StylePicker gets its style list from
 * a callback and reports taps back through another.
 */
package com.gartadex.lr.ui.style

import android.widget.Toast
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.gartadex.lr.theme.themeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar
import java.io.File

@Composable
fun StyleTransferRoute(
    navigateUp: () -> Unit,
    model: StyleTransferViewModel = hiltViewModel()
) {
    var image by remember { mutableStateOf("") }
    if (image.isBlank()) {
        val context = LocalContext.current
        ImagePicker(modifier = Modifier.fillMaxSize(), backgroundColor = themeColor) {
            // When PathUtil.getPath returns null the path falls back to an empty string, so the
            // picker stays on screen.
            image = PathUtil.getPath(context, it) ?: ""
        }
    } else {
        StyleTransfer(picture = image, model = model, navigateUp = navigateUp)
    }
}

@Composable
private fun StyleTransfer(picture: String, model: StyleTransferViewModel, navigateUp: () -> Unit) {
    // The bitmap is null until the view model posts a styled result. While it is null, the
    // original file is displayed and the top bar action is disabled through enableAction.
    val bitmap by model.bitmapLiveData.observeAsState()
    val progress by model.progressState.observeAsState(initial = false)
    val saveState by model.saveState.observeAsState(initial = false)

    val context = LocalContext.current
    // The effect is keyed on saveState, so it runs again only when the flag changes. A false value
    // does nothing.
    LaunchedEffect(key1 = saveState, block = {
        if (saveState) {
            Toast.makeText(context, "图片已保存", Toast.LENGTH_SHORT).show()
            navigateUp()
        }
    })

    Scaffold(topBar = {
        TopBar(
            title = "风格转移", navigateUp = navigateUp, enableAction = bitmap != null
        ) {
            IconButton(onClick = model::savePicture) {
                Icon(imageVector = Icons.Default.Done, contentDescription = null)
            }
        }
    }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the preview all the height left over after the fixed-height picker
            // row below it.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f), contentAlignment = Alignment.Center) {
                // The request loads the styled bitmap when one exists and otherwise the file at
                // the picture path. When bitmap changes, a new request is built and the preview
                // updates.
                val painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current).data(
                        bitmap ?: File(picture)
                    ).apply {
                        fadeIn()
                    }.build()
                )
                Image(
                    painter = painter,
                    contentDescription = "picture",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // The spinner is drawn centered over the image for as long as progress is true.
                if (progress) {
                    CircularProgressIndicator(color = Color.White)
                }
            }
            // The original path is passed rather than the current result, so each tap hands
            // obtainStyle the originally picked file.
            StylePicker(
                origin = picture,
                obtainPicture = model::obtainStylePictures,
                obtainStyle = model::obtainStyle
            )
        }
    }

}

@Composable
fun StylePicker(
    modifier: Modifier = Modifier,
    origin: String,
    obtainPicture: () -> List<StylePicture>,
    obtainStyle: (String, String) -> Unit
) {
    // The callback is invoked on every recomposition of StylePicker, because its result is not
    // remembered.
    val styles = obtainPicture.invoke()
    Row(
        modifier = modifier
            .navigationBarsPadding()
            .height(120.dp)
            .padding(top = 4.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each style gets one preview image that fills the 120dp row height. Its width comes from
        // the image aspect, with a minimum of 40dp.
        for (style in styles) {
            Image(
                painter = rememberAsyncImagePainter(model = style.preview),
                contentDescription = "style",
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxHeight()
                    .defaultMinSize(minWidth = 40.dp)
                    .clickable {
                        // A tap sends the original picture path together with this style's asset
                        // to the callback.
                        obtainStyle(origin, style.asset)
                    },
                contentScale = ContentScale.FillHeight
            )
        }
    }
}
