/*
 * Same layering as the adjust preview, but for the blend scope: its current bitmap sits underneath
 * and a GLTextureView on top is passed to blendBindView when it is built.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import com.calvolin.imageedit.edit.state.scope.BlendStateScope
import jp.co.cyberagent.android.gpuimage.GLTextureView

@Composable
fun BlendImage(modifier: Modifier = Modifier, blendStateScope: BlendStateScope) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The bitmap is wrapped again on every recomposition. It is stretched to fill the box.
        Image(
            bitmap = blendStateScope.currentBitmap.asImageBitmap(),
            contentDescription = "image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // blendBindView runs only inside the factory, which Compose calls once per view instance.
        AndroidView(
            factory = { context ->
                GLTextureView(context).also { blendStateScope.blendBindView(it) }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
