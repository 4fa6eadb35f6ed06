/*
 * Lets the user pick an image, shows it while CartoonViewModel produces a cartoon version of it,
 * and lets that result be saved. CartoonRoute keeps the chosen file path in local state and shows
 * a full-screen picker until a path exists, then hands over to Cartoon. Cartoon observes three
 * LiveData values from the model: the result bitmap, a progress flag and a save flag. Processing
 * starts once per picture path, and when the save flag turns true the screen shows a toast and
 * navigates up.
 */
package com.gartadex.lr.ui.cartoon

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.gartadex.lr.theme.getThemeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar
import java.io.File
import androidx.compose.runtime.livedata.observeAsState

@Composable
fun CartoonRoute(navigateUp: () -> Unit, model: CartoonViewModel = hiltViewModel()) {

    // An empty string means no image has been chosen yet.
    var image by remember { mutableStateOf("") }
    if (image.isBlank()) {
        val context = LocalContext.current
        ImagePicker(
            Modifier.fillMaxSize(),
            backgroundColor = getThemeColor()
        ) {
            // An unresolvable pick becomes an empty string, so the picker stays on screen.
            image = PathUtil.getPath(context, it) ?: ""
        }
    } else {
        Cartoon(image, model, navigateUp)
    }
}

@Composable
private fun Cartoon(
    picture: String,
    model: CartoonViewModel,
    navigateUp: () -> Unit
) {
    val context = LocalContext.current
    // This stays null until the model publishes a result, so the original file is shown until
    // then.
    val bitmap by model.bitmapLiveData.observeAsState()
    val progress by model.progress.observeAsState(initial = false)
    val save by model.saveState.observeAsState(initial = false)
    // Keyed on the path, so obtainCartoon runs once per picture rather than on every
    // recomposition.
    LaunchedEffect(key1 = picture) {
        model.obtainCartoon(picture)
    }

    // The initial false value does nothing; only a change to true toasts and leaves the screen.
    LaunchedEffect(save) {
        if (save) {
            Toast.makeText(context, "图片已保存...", Toast.LENGTH_SHORT).show()
            navigateUp()
        }
    }

    Scaffold(topBar = {
        TopBar("卡通", navigateUp, bitmap != null) {
            IconButton(
                onClick = model::savePicture,
                modifier = Modifier,
                content = {
                    Icon(
                        imageVector = Icons.Default.Save,
                        contentDescription = "保存图片"
                    )
                }
            )
        }
    }) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(it), contentAlignment = Alignment.Center) {
            // Coil draws the model's bitmap when it is present, otherwise the picked file.
            Image(
                painter = rememberAsyncImagePainter(model = bitmap ?: File(picture)),
                contentDescription = "picture",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // The spinner is drawn over the centre of the image while the progress flag is true.
            if (progress) {
                CircularProgressIndicator(color = Color.White)
            }

        }
    }

}
