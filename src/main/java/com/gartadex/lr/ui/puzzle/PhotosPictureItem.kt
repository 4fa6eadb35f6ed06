package com.gartadex.lr.ui.puzzle

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import java.io.File

/**
 * One square thumbnail of the gallery grid; a tap calls [onClick].
 */
@Composable
fun PhotosPictureItem(context: Context, picture: PuzzlePicture, onClick: () -> Unit) {
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context).data(File(picture.path)).size(256).build()
        ),
        contentDescription = picture.path,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickable(onClick = onClick),
        contentScale = ContentScale.Crop
    )
}
